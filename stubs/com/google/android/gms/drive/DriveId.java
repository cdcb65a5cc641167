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

    /** Decodes an id encoded with a(). */
    public static DriveId a(String encoded) {
        return new DriveId(new File(encoded));
    }

    /** Encodes this id as a string. */
    public String a() {
        return directory.getAbsolutePath();
    }
}
