/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: the listener for
 * one cloud-save request. Each request answers one of these methods.
 */
package com.taptap.sdk.cloudsave.internal;

import com.taptap.sdk.cloudsave.ArchiveData;

import java.util.List;

public interface TapCloudSaveRequestCallback {
    void onArchiveCreated(ArchiveData archive);

    void onArchiveUpdated(ArchiveData archive);

    void onArchiveDeleted(ArchiveData archive);

    void onArchiveListResult(List<ArchiveData> archives);

    void onArchiveDataResult(byte[] data);

    void onArchiveCoverResult(byte[] cover);

    void onRequestError(int code, String message);
}
