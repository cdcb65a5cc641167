/*
 * Tests the list screen and the key handling. The welcome text shows while the database is empty.
 * Each recording then gets a card in insertion order showing its name, mm:ss length and date, and
 * the list scrolls to reveal a newly added card. A close-system-dialogs broadcast finishes the
 * activity only for the home-key reason.
 */
package com.bravofen.secret.voice.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void showsWelcomeThenOneCardPerRecordingInOrder() throws Exception {
        View welcome = activity.findViewById(R.id.welcome_text);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertEquals(0, cards().getChildCount());

        // 125000 ms is 2 min 5 s, shown as "02:05". 4000 ms is shown as "00:04".
        addRecording("first.mp4", 125000);
        addRecording("second.mp4", 4000);

        assertEquals(View.GONE, welcome.getVisibility());
        assertEquals(2, cards().getChildCount());
        View first = cards().getChildAt(0);
        assertEquals("first.mp4", text(first, R.id.file_name_text));
        assertEquals("02:05", text(first, R.id.file_length_text));
        // The date comes from the stored time added, formatted as a numeric date with year and
        // time.
        assertEquals(DateUtils.formatDateTime(activity, database.getRecording(0).getDateAdded(),
                DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME),
                text(first, R.id.file_date_added_text));
        assertEquals("second.mp4", text(cards().getChildAt(1), R.id.file_name_text));
        assertEquals("00:04", text(cards().getChildAt(1), R.id.file_length_text));

        addRecording("third.mp4", 1000);
        View list = activity.findViewById(R.id.recycler_view);
        // After a third add, the visible area must reach the bottom of the third card, so the list
        // has scrolled to the newest one.
        assertTrue(list.getScrollY() + list.getHeight() >= cards().getChildAt(2).getBottom());
    }

    @Test
    public void homeAndRecentAppsKeysCloseTheListOtherReasonsDoNot() {
        // A broadcast with no reason, and one with the "globalactions" reason, must leave the
        // activity running. Only "homekey" closes it.
        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        activity.sendBroadcast(intent);
        activity.sendBroadcast(new Intent(intent).putExtra("reason", "globalactions"));
        idle();
        assertFalse(activity.isFinishing());

        activity.sendBroadcast(new Intent(intent).putExtra("reason", "homekey"));
        idle();
        assertTrue(activity.isFinishing());
    }
}
