/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: the listener for
 * compliance (anti-addiction) results.
 */
package com.taptap.sdk.compliance;

import java.util.Map;

public interface TapTapComplianceCallback {
    void onComplianceResult(int code, Map<String, ?> extra);
}
