/*
 * Callbacks for home-key and recent-apps presses, raised by SystemDialogMonitor.
 */
package com.bravofen.secret.voice.recorder;

public interface SystemDialogListener {
    void onHomeKeyPressed();

    void onRecentAppsPressed();
}
