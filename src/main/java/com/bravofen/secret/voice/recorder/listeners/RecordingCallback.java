package com.bravofen.secret.voice.recorder.listeners;

/**
 * Told by DriveFolderCreator when a recording is added (started) or renamed (stopped).
 */
public interface RecordingCallback {
    /**
     * DriveFolderCreator calls this after inserting a row.
     */
    void onRecordingStarted();

    /**
     * DriveFolderCreator calls this after renaming a row.
     */
    void onRecordingStopped();
}
