/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: the compliance
 * options handed to TapTapSdk.init. It only holds the two switches it is given.
 */
package com.taptap.sdk.compliance.option;

public class TapTapComplianceOptions {
    final boolean first;
    final boolean second;

    public TapTapComplianceOptions(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }
}
