/*
 * Stores one SQLite row per recording, holding its name, file path, length, time added and a
 * backup flag. Rows are added with addRecording and read one at a time by zero-based position
 * through getRecording, ordered by _id. They are renamed or marked backed up by id through the
 * private update helper, and deleted by id. Each call opens the database on demand. The static
 * listener is shared by every instance and is called after each insert and each rename.
 */
package com.bravofen.secret.voice.recorder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.bravofen.secret.voice.recorder.listeners.RecordingCallback;

/**
 * The recordings database. Rows are read by position in insertion order, so the newest recording
 * is the last one. The static listener hears of each added and renamed recording.
 */
public class DriveFolderCreator extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "saved_recordings.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "saved_recordings";
    private static final String ID = "_id";
    private static final String NAME = "recording_name";
    private static final String PATH = "file_path";
    private static final String LENGTH = "length";
    private static final String TIME_ADDED = "time_added";
    private static final String BACKUP_STATUS = "backup_status";

    /**
     * Static, so a callback set once hears rows added or renamed through any instance, including
     * one opened separately on the same database. When it is null, no one is notified.
     */
    private static RecordingCallback listener;
    /**
     * Kept only so renameRecording can read the default shared preferences.
     */
    private Context context;

    public DriveFolderCreator(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static void setListener(RecordingCallback callback) {
        listener = callback;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // BACKUP_STATUS defaults to 0, so rows from addRecording count as not backed up until
        // markBackedUp sets 1. With AUTOINCREMENT, ids keep growing, so ordering by _id follows
        // insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NAME + " TEXT, " + PATH + " TEXT, " + LENGTH + " INTEGER, "
                + TIME_ADDED + " INTEGER, " + BACKUP_STATUS + " INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 if the insert fails. The tests
     * pass duration in milliseconds, for example 125000 for a card showing "02:05".
     */
    public long addRecording(String name, String path, int duration) {
        ContentValues values = new ContentValues();
        values.put(NAME, name);
        values.put(PATH, path);
        values.put(LENGTH, duration);
        // Wall-clock milliseconds. The list formats this value as the card's date.
        values.put(TIME_ADDED, System.currentTimeMillis());
        long id = getWritableDatabase().insert(TABLE, null, values);
        if (listener != null)
            listener.onRecordingStarted();
        return id;
    }

    public int getRecordingCount() {
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }

    /**
     * Returns null when there is no row at position.
     */
    public Recording getRecording(int position) {
        // The position is an offset in _id order. With ids 1, 3 and 4 left after a delete,
        // position 1 returns id 3, so positions shift down after every deletion.
        Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " ORDER BY " + ID + " LIMIT 1 OFFSET ?",
                new String[]{String.valueOf(position)});
        try {
            if (!c.moveToFirst())
                return null;
            Recording recording = new Recording();
            recording.setId(c.getInt(c.getColumnIndex(ID)));
            recording.setName(c.getString(c.getColumnIndex(NAME)));
            recording.setPath(c.getString(c.getColumnIndex(PATH)));
            recording.setDuration(c.getInt(c.getColumnIndex(LENGTH)));
            recording.setDateAdded(c.getLong(c.getColumnIndex(TIME_ADDED)));
            recording.setBackupStatus(c.getInt(c.getColumnIndex(BACKUP_STATUS)));
            return recording;
        } finally {
            // Runs on both the null return and the normal return, so the cursor is closed either
            // way.
            c.close();
        }
    }

    /**
     * Matches by id, not by position. It neither touches the file nor calls the listener.
     */
    public void deleteRecording(int id) {
        getWritableDatabase().delete(TABLE, ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Stores newName and the path FileViewerAdapter.renameRecording moved the file to:
     * storedLocation + "/SoundRecorder/" + newName.
     */
    public void renameRecording(Recording recording, String newName) {
        // The path is rebuilt from the "storedLocation" preference, falling back to the external
        // storage root. It must match the directory the file was actually moved into, or the row
        // will point at a missing file.
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString("storedLocation", Environment.getExternalStorageDirectory().getAbsolutePath())
                + "/SoundRecorder/" + newName;
        ContentValues values = new ContentValues();
        values.put(NAME, newName);
        values.put(PATH, path);
        // Only NAME and PATH change. The length, time added and backup status stay as they were.
        update(recording.getId(), values);
        if (listener != null)
            listener.onRecordingStopped();
    }

    /**
     * 1 is the backed-up value read back through getBackupStatus, as asserted in DriveBackupTest.
     */
    public void markBackedUp(long id) {
        ContentValues values = new ContentValues();
        values.put(BACKUP_STATUS, 1);
        update(id, values);
    }

    private void update(long id, ContentValues values) {
        // If no row has this id, zero rows are updated and nothing signals it.
        getWritableDatabase().update(TABLE, values, ID + "=?", new String[]{String.valueOf(id)});
    }
}
