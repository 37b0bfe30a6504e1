/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: one kept cloud
 * archive: its uuid, the id of its current file, its metadata and the file's bytes.
 */
package com.taptap.sdk.cloudsave;

public class ArchiveData {
    private final String uuid;
    private final String fileId;
    final ArchiveMetadata metadata;
    final byte[] data;

    ArchiveData(String uuid, String fileId, ArchiveMetadata metadata, byte[] data) {
        this.uuid = uuid;
        this.fileId = fileId;
        this.metadata = metadata;
        this.data = data;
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
