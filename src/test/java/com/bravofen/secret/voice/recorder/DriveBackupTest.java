/*
 * Tests the upload entry of a card's options list. An upload copies the file into a single folder
 * under filesDir/drive and stores that folder's path under a preference key. It also sets the
 * row's backup status to 1. A missing file or an unusable drive root leaves the status at 0. The
 * drive.root property is cleared after each test so a bad root cannot leak into the next one.
 */
package com.bravofen.secret.voice.recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class DriveBackupTest extends AppTest {

    /**
     * Index of the upload entry in the long-press options list.
     */
    private static final int UPLOAD = 4;

    @After
    public void clearDriveRoot() {
        System.clearProperty("drive.root");
    }

    @Test
    public void uploadCopiesTheFileIntoOneAppFolderAndMarksItBackedUp() throws Exception {
        File a = addRecording("a.mp4", 1000);
        File b = addRecording("b.mp4", 1000);

        // The first upload creates the folder. Exactly one folder, named "Secret Voice Recorder",
        // must exist afterwards.
        pickOption(0, UPLOAD);
        File[] folders = new File(activity.getFilesDir(), "drive").listFiles();
        assertEquals(1, folders.length);
        assertEquals("Secret Voice Recorder", folders[0].getName());
        assertEquals(folders[0].getAbsolutePath(), PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("Secret_Voice_Recorder_Folder_Driver_ID_Key", ""));
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(folders[0], "a.mp4").toPath()));
        assertEquals(1, database.getRecording(0).getBackupStatus());

        cards().getChildAt(0).performLongClick();
        // A backed-up card lists only four entries, so the upload entry at index 4 is no longer
        // offered.
        assertEquals(4, latestDialog().getListView().getAdapter().getCount());

        pickOption(1, UPLOAD);
        // A second upload reuses the stored folder instead of creating another one.
        assertEquals(1, new File(activity.getFilesDir(), "drive").listFiles().length);
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(folders[0], "b.mp4").toPath()));
    }

    @Test
    public void firstOneShotBackupWaitsForTheFolderAlsoOutsideAnActivity() throws Exception {
        File a = addRecording("a.mp4", 1000);

        // The assertions run straight after connect(), with no looper idle in between, and only
        // the application context is passed.
        new DriveSyncManager(activity.getApplicationContext(), null, true, a, database.getRecording(0).getId()).connect();
        File folder = new File(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("Secret_Voice_Recorder_Folder_Driver_ID_Key", ""));
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(folder, "a.mp4").toPath()));
        assertEquals(1, database.getRecording(0).getBackupStatus());
    }

    @Test
    public void missingFileIsNeitherUploadedNorMarkedBackedUp() throws Exception {
        // The row stays but its file is deleted before the upload.
        addRecording("a.mp4", 1000).delete();

        pickOption(0, UPLOAD);
        File[] folders = new File(activity.getFilesDir(), "drive").listFiles();
        // The folder is still created but receives no file.
        assertEquals(0, folders[0].listFiles().length);
        assertEquals(0, database.getRecording(0).getBackupStatus());
    }

    @Test
    public void unusableDriveDirectoryShowsToastAndErrorDialogAndMarksNothing() throws Exception {
        File notADirectory = addRecording("a.mp4", 1000);
        // The drive root is placed under a regular file, so no directory can be made there.
        System.setProperty("drive.root", new File(notADirectory, "drive").getPath());

        pickOption(0, UPLOAD);
        assertEquals(activity.getString(R.string.google_drive_connection_failure_message), ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog().isShowing());
        // The error dialog's message must contain the word "error".
        assertTrue(((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString().contains("error"));
        assertEquals(0, database.getRecording(0).getBackupStatus());
    }
}
