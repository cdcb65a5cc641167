/*
 * Stand-in for Google Drive's DriveContents (not served by the registries reached here): a
 * buffer that createFile writes out.
 */
package com.google.android.gms.drive;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class DriveContents {

    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public OutputStream getOutputStream() {
        return buffer;
    }
}
