/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: compliance
 * (anti-addiction). There is no compliance service here: startup lets every player in, reporting
 * code 500 to each registered callback.
 */
package com.taptap.sdk.compliance;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TapTapCompliance {
    public static final int LOGIN_SUCCESS = 500;
    private static final List<TapTapComplianceCallback> callbacks = new ArrayList<>();

    public static void registerComplianceCallback(TapTapComplianceCallback callback) {
        callbacks.add(callback);
    }

    public static void unregisterComplianceCallback(TapTapComplianceCallback callback) {
        callbacks.remove(callback);
    }

    public static void startup(Activity activity, String userIdentifier) {
        for (TapTapComplianceCallback callback : new ArrayList<>(callbacks)) {
            callback.onComplianceResult(LOGIN_SUCCESS, Collections.<String, Object>emptyMap());
        }
    }
}
