/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: SDK init. With no
 * TapTap server to ask, init always succeeds: the result is posted to the main thread and goes to
 * every callback added (and not removed) by then.
 */
package com.taptap.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.initializer.api.TapInitCallback;

import java.util.ArrayList;
import java.util.List;

public class TapTapSdk {
    private static final List<TapInitCallback> initCallbacks = new ArrayList<>();

    public static void addInitCallback(TapInitCallback callback) {
        initCallbacks.add(callback);
    }

    public static void removeInitCallback(TapInitCallback callback) {
        initCallbacks.remove(callback);
    }

    public static void init(Context context, TapTapSdkOptions options, TapTapComplianceOptions complianceOptions) {
        // The context and both option objects are ignored here, while the real init uses the
        // client id and token.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A copy, as a callback may remove itself while it is told.
                for (TapInitCallback callback : new ArrayList<>(initCallbacks)) {
                    callback.onInitSuccess();
                }
            }
        });
    }
}
