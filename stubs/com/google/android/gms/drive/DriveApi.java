/*
 * Stand-in for Google Drive's DriveApi (not served by the registries reached here): folders are
 * directories under the client's local root.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class DriveApi {

    /** New empty contents; fails while the client is not connected. */
    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        return new PendingResult<>(new DriveContentsResult(new Status(client.isConnected()), new DriveContents()));
    }

    public DriveFolder getFolder(GoogleApiClient client, DriveId id) {
        return new DriveFolder(id.directory);
    }

    public DriveFolder getRootFolder(GoogleApiClient client) {
        return new DriveFolder(client.root);
    }

    public static class DriveContentsResult extends Result {
        private final DriveContents contents;

        DriveContentsResult(Status status, DriveContents contents) {
            super(status);
            this.contents = contents;
        }

        public DriveContents getDriveContents() {
            return contents;
        }
    }
}
