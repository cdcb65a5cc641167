/*
 * Stand-in for Google Drive's DriveFolder (not served by the registries reached here): a local
 * directory. As on Drive, titles need not be unique, so a second folder of a title gets its own
 * directory.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DriveFolder {

    private final File directory;

    DriveFolder(File directory) {
        this.directory = directory;
    }

    public DriveId getDriveId() {
        return new DriveId(directory);
    }

    public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, MetadataChangeSet changeSet) {
        File folder = new File(directory, changeSet.title);
        for (int n = 2; folder.exists(); n++)
            folder = new File(directory, changeSet.title + " (" + n + ")");
        boolean made = client.isConnected() && folder.mkdir();
        return new PendingResult<>(new DriveFolderResult(new Status(made), new DriveFolder(folder)));
    }

    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        boolean written = false;
        if (client.isConnected() && directory.isDirectory()) {
            // A title already used in this directory overwrites that file in this stub, unlike
            // Drive, where titles need not be unique and a second file of the same title is kept
            // alongside the first.
            try (FileOutputStream out = new FileOutputStream(new File(directory, changeSet.title))) {
                contents.buffer.writeTo(out);
                written = true;
            } catch (IOException e) {
                written = false;
            }
        }
        return new PendingResult<>(new DriveFileResult(new Status(written)));
    }

    public static class DriveFolderResult extends Result {
        private final DriveFolder folder;

        DriveFolderResult(Status status, DriveFolder folder) {
            super(status);
            this.folder = folder;
        }

        public DriveFolder getDriveFolder() {
            return folder;
        }
    }

    public static class DriveFileResult extends Result {
        DriveFileResult(Status status) {
            super(status);
        }
    }
}
