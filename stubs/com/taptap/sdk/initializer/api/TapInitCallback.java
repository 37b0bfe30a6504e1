/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: the listener that
 * TapTapSdk.init reports its result to.
 */
package com.taptap.sdk.initializer.api;

public interface TapInitCallback {
    void onInitSuccess();

    void onInitFail(int code, String message);
}
