/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: one kept cloud
 * archive: its uuid, the id of its current file, and its metadata.
 */
package com.taptap.sdk.cloudsave;

public class ArchiveData {
    private final String uuid;
    private final String fileId;
    final ArchiveMetadata metadata;

    ArchiveData(String uuid, String fileId, ArchiveMetadata metadata) {
        this.uuid = uuid;
        this.fileId = fileId;
        this.metadata = metadata;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFileId() {
        return fileId;
    }

    public String getName() {
        return metadata.name;
    }
}
