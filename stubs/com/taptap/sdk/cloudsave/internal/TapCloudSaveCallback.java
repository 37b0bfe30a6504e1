/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: the listener for
 * the cloud-save service's status.
 */
package com.taptap.sdk.cloudsave.internal;

public interface TapCloudSaveCallback {
    void onResult(int status);
}
