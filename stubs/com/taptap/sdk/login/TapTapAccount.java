/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: a signed-in TapTap
 * account.
 */
package com.taptap.sdk.login;

public class TapTapAccount {
    private final String openId;
    private final String unionId;
    private final String accessToken;

    TapTapAccount(String openId, String unionId, String accessToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAvatar() {
        // This stub always returns the empty string, while a real account gives its avatar's
        // address.
        return "";
    }
}
