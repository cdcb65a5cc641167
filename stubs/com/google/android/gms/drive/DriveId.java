/*
 * Stand-in for Google Drive's DriveId (not served by the registries reached here): the path of a
 * folder's local directory.
 */
package com.google.android.gms.drive;

import java.io.File;

public class DriveId {

    final File directory;

    DriveId(File directory) {
        this.directory = directory;
    }

    public static DriveId decodeFromString(String encoded) {
        // Accepts any string; Drive rejects malformed ones.
        return new DriveId(new File(encoded));
    }

    public String encodeToString() {
        return directory.getAbsolutePath();
    }
}
