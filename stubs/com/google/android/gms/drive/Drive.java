/*
 * Stand-in for Google Drive's entry point in Play services (not served by the registries reached
 * here): its API and scope markers and its DriveApi, which keeps Drive in a local directory.
 */
package com.google.android.gms.drive;

public class Drive {
    /** The Drive API. */
    public static final String API = "drive";
    /** The file scope. */
    public static final String SCOPE_FILE = "drive.file";
    /** The app folder scope. */
    public static final String SCOPE_APPFOLDER = "drive.appfolder";
    /** The Drive API's calls. */
    public static final DriveApi DriveApi = new DriveApi();
}
