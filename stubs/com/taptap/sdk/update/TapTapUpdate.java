/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: the forced-update
 * check. There is no update server here, so no update is ever forced.
 */
package com.taptap.sdk.update;

public class TapTapUpdate {
    public static void checkForceUpdate() {
    }
}
