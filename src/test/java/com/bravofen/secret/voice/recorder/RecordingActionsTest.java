/*
 * Tests the per-card actions reached by tapping or long-pressing a card. Option indexes used here
 * are 0 for rename, 1 for delete, 2 for share and 3 for entering multi-select. Tapping opens
 * playback, rename rejects names already in use, and delete acts only on confirmation. Share sends
 * an ACTION_SEND_MULTIPLE intent. In multi-select, taps toggle cards, and sharing or deleting from
 * the options menu then ends the mode.
 */
package com.bravofen.secret.voice.recorder;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.bravofen.secret.voice.recorder.fragments.PlaybackDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class RecordingActionsTest extends AppTest {

    @Test
    public void tapPlaysAndPausesTheRecordingUntilClosed() throws Exception {
        File file = addRecording("memo.mp4", 65000);
        // Registers media info for the file's path so Robolectric's MediaPlayer can set the data
        // source and prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));

        View card = cards().getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // The press is held past the long-press timeout and then released. This must open the
        // options list, not playback.
        card.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        card.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("dialog_playback"));
        // The options list is closed before the plain tap below.
        latestDialog().cancel();

        card.performClick();
        idle();
        // The playback dialog is found by the tag "dialog_playback" in the framework fragment
        // manager.
        Dialog dialog = ((PlaybackDialog) activity.getFragmentManager().findFragmentByTag("dialog_playback")).getDialog();
        assertEquals("memo.mp4", text(dialog.getWindow().getDecorView(), R.id.playback_name_text));
        assertEquals("01:05", text(dialog.getWindow().getDecorView(), R.id.playback_length_text));
        View play = dialog.findViewById(R.id.play_button);
        play.performClick();
        // The first tap starts playback and shows "Pause". The second pauses and shows "Play".
        assertEquals("Pause", text(play, R.id.play_button));
        play.performClick();
        assertEquals("Play", text(play, R.id.play_button));
        dialog.dismiss();
        idle();
        // Dismissing the dialog removes its fragment.
        assertNull(activity.getFragmentManager().findFragmentByTag("dialog_playback"));
    }

    private void rename(String name) {
        // Option 0 is rename. The name goes into the new_name field, then the positive button
        // confirms it.
        pickOption(0, 0);
        ((EditText) latestDialog().findViewById(R.id.new_name)).setText(name);
        clickButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void renameMovesFileAndRowUnlessTheNameIsInUse() throws Exception {
        File old = addRecording("old.mp4", 1000);
        File taken = addRecording("taken.mp4", 1000);

        // "taken" becomes "taken.mp4", which already exists, so a toast names it and the file and
        // row stay unchanged.
        rename("taken");
        assertEquals(activity.getString(R.string.toast_file_exists, "taken.mp4"), ShadowToast.getTextOfLatestToast());
        assertTrue(old.exists());
        assertEquals("old.mp4", database.getRecording(0).getName());

        // " memo " ends up as "memo.mp4". The file is moved, and the row's name and path and the
        // card's text all follow.
        rename(" memo ");
        File renamed = new File(recordingsDir, "memo.mp4");
        assertFalse(old.exists());
        assertTrue(renamed.exists());
        assertEquals("memo.mp4", database.getRecording(0).getName());
        assertEquals(renamed.getPath(), database.getRecording(0).getPath());
        assertEquals("memo.mp4", text(cards().getChildAt(0), R.id.file_name_text));
        assertTrue(taken.exists());
    }

    @Test
    public void deleteAsksAndRemovesFileRowAndCardOnlyOnYes() throws Exception {
        File file = addRecording("memo.mp4", 1000);

        // Option 1 is delete. The negative answer must keep the file, the row and the card.
        pickOption(0, 1);
        clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertEquals(1, cards().getChildCount());

        pickOption(0, 1);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(0, database.getRecordingCount());
        assertEquals(0, cards().getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome_text).getVisibility());
    }

    private ArrayList<Uri> sharedUris() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals("audio/*", intent.getType());
        return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void shareSendsTheRecordingsFile() throws Exception {
        addRecording("a.mp4", 1000);
        File file = addRecording("b.mp4", 1000);

        // Option 2 on card 1 shares b.mp4 alone.
        pickOption(1, 2);
        assertEquals(Arrays.asList(Uri.fromFile(file)), sharedUris());
    }

    private Menu optionsMenu() {
        idle();
        return shadowOf(activity).getOptionsMenu();
    }

    private void deleteSecondAndThird(int answer) {
        // Option 3 enters multi-select with card 1 selected, and tapping card 2 adds it before
        // delete is chosen from the menu.
        pickOption(1, 3);
        cards().getChildAt(2).performClick();
        activity.onOptionsItemSelected(optionsMenu().findItem(R.id.action_delete_selected));
        clickButton(answer);
    }

    @Test
    public void selectedRecordingsAreSharedOrDeletedFromTheOptionsMenu() throws Exception {
        File a = addRecording("a.mp4", 1000);
        File b = addRecording("b.mp4", 1000);
        File c = addRecording("c.mp4", 1000);
        // Outside multi-select, the options menu has no items.
        assertFalse(optionsMenu().hasVisibleItems());

        pickOption(0, 3);
        cards().getChildAt(1).performClick();
        cards().getChildAt(2).performClick();
        // Card 1 is tapped twice and ends unselected, so only a and c are shared, in list order.
        cards().getChildAt(1).performClick();
        activity.onOptionsItemSelected(optionsMenu().findItem(R.id.action_share_selected));
        assertEquals(Arrays.asList(Uri.fromFile(a), Uri.fromFile(c)), sharedUris());
        // After sharing, multi-select ends and the menu empties again.
        assertFalse(optionsMenu().hasVisibleItems());

        deleteSecondAndThird(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, database.getRecordingCount());
        // Cancelling the delete keeps all three rows and also leaves multi-select.
        assertFalse(optionsMenu().hasVisibleItems());

        deleteSecondAndThird(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, database.getRecordingCount());
        // Only a.mp4 remains, now at position 0.
        assertEquals("a.mp4", text(cards().getChildAt(0), R.id.file_name_text));
        assertTrue(a.exists());
        assertFalse(b.exists() || c.exists());
        assertFalse(optionsMenu().hasVisibleItems());
    }
}
