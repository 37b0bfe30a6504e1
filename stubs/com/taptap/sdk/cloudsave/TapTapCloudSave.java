/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: cloud save, kept
 * in memory for the life of the process instead of on TapTap's servers. Each saved file gets a new
 * fileId; an update keeps the archive's uuid. Answers come at once, on the caller's thread.
 */
package com.taptap.sdk.cloudsave;

import com.taptap.sdk.cloudsave.internal.TapCloudSaveCallback;
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class TapTapCloudSave {
    public static final int ERROR_FILE_UNREADABLE = 400;
    public static final int ERROR_ARCHIVE_NOT_FOUND = 404;
    private static final Map<String, ArchiveData> archives = new LinkedHashMap<>();
    private static TapCloudSaveCallback statusCallback = null;

    public static void registerCloudSaveCallback(TapCloudSaveCallback callback) {
        statusCallback = callback;
    }

    public static void unregisterCloudSaveCallback(TapCloudSaveCallback callback) {
        if (statusCallback == callback) {
            statusCallback = null;
        }
    }

    public static void createArchive(ArchiveMetadata metadata, String archiveFilePath, String coverPath,
                                     TapCloudSaveRequestCallback callback) {
        // coverPath is ignored in this stub; the real SDK uploads the cover image found at that
        // path along with the archive.
        ArchiveData archive = save(UUID.randomUUID().toString(), metadata, archiveFilePath, callback);
        if (archive != null) {
            callback.onArchiveCreated(archive);
        }
    }

    public static void updateArchive(String uuid, ArchiveMetadata metadata, String archiveFilePath,
                                     String coverPath, TapCloudSaveRequestCallback callback) {
        if (!archives.containsKey(uuid)) {
            callback.onRequestError(ERROR_ARCHIVE_NOT_FOUND, "archive_not_found");
            return;
        }
        ArchiveData archive = save(uuid, metadata, archiveFilePath, callback);
        if (archive != null) {
            callback.onArchiveUpdated(archive);
        }
    }

    public static void getArchiveList(TapCloudSaveRequestCallback callback) {
        callback.onArchiveListResult(new ArrayList<>(archives.values()));
    }

    public static void getArchiveData(String uuid, String fileId, TapCloudSaveRequestCallback callback) {
        ArchiveData archive = archives.get(uuid);
        if (archive == null || !archive.getFileId().equals(fileId)) {
            callback.onRequestError(ERROR_ARCHIVE_NOT_FOUND, "archive_not_found");
            return;
        }
        callback.onArchiveDataResult(archive.data);
    }

    /** Reads the file and keeps it under a new fileId; null after answering the error when it can't be read. */
    private static ArchiveData save(String uuid, ArchiveMetadata metadata, String archiveFilePath,
                                    TapCloudSaveRequestCallback callback) {
        byte[] data;
        try {
            data = Files.readAllBytes(Paths.get(archiveFilePath));
        } catch (IOException e) {
            callback.onRequestError(ERROR_FILE_UNREADABLE, "archive_file_unreadable");
            return null;
        }
        ArchiveData archive = new ArchiveData(uuid, UUID.randomUUID().toString(), metadata, data);
        archives.put(uuid, archive);
        return archive;
    }
}
