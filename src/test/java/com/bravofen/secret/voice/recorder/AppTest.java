/*
 * Base class for the Robolectric tests. Before each test it builds a fresh MainActivity and opens
 * its own database helper on the same database file. It also creates the SoundRecorder directory
 * under external storage. The helpers write recording files and rows, drain the main looper so the
 * list's posted rebinding runs, and reach the cards and the latest dialog.
 */
package com.bravofen.secret.voice.recorder;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravofen.secret.voice.recorder.activities.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Launches MainActivity on an empty database; helpers drive its list as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;
    protected DriveFolderCreator database;
    protected File recordingsDir;

    @Before
    public void launch() {
        // setup() runs the lifecycle up to a visible, resumed activity, so the fragment's view and
        // adapter exist before any test step.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A separate helper on the same database name, so its rows are seen by the activity's
        // list.
        database = new DriveFolderCreator(activity);
        recordingsDir = new File(Environment.getExternalStorageDirectory(), "SoundRecorder");
        recordingsDir.mkdirs();
    }

    /** Writes a file named name and adds it to the database, as the recorder does. */
    protected File addRecording(String name, int duration) throws IOException {
        File file = new File(recordingsDir, name);
        // The content differs per name, so copies can be compared byte for byte with the source.
        Files.write(file.toPath(), ("audio of " + name).getBytes());
        database.addRecording(name, file.getPath(), duration);
        // The list rebinds from a task posted to the main looper, so without idling the new card
        // would not exist yet.
        idle();
        return file;
    }

    protected void idle() {
        shadowOf(getMainLooper()).idle();
    }

    protected ViewGroup cards() {
        // The RecyclerView's only child is the item container, whose children are the cards in
        // position order.
        return (ViewGroup) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Long-presses card position and picks item of its options list. */
    protected void pickOption(int position, int item) {
        // A long press opens the options list. item is the index of the entry that gets clicked in
        // it.
        cards().getChildAt(position).performLongClick();
        shadowOf(latestDialog()).clickOnItem(item);
        idle();
    }

    protected void clickButton(int which) {
        // which is one of the DialogInterface.BUTTON_ constants.
        latestDialog().getButton(which).performClick();
        idle();
    }
}
