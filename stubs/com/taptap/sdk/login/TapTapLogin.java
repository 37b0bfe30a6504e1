/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: TapTap sign-in.
 * There is no account server here: each sign-in makes a new account with generated ids, which
 * stays the current account until logout.
 */
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;

import java.util.UUID;

public class TapTapLogin {
    private static TapTapAccount currentAccount = null;

    public static TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }

    /**
     * Activity and scopes are ignored and sign-in always succeeds, unlike the real SDK, which can
     * fail or be cancelled.
     */
    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        currentAccount = new TapTapAccount(UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                UUID.randomUUID().toString());
        callback.onSuccess(currentAccount);
    }

    public static void logout() {
        currentAccount = null;
    }
}
