package com.bravofen.secret.voice.recorder;

import com.google.android.gms.common.ConnectionResult;

/**
 * Told by DriveSyncManager whether its Drive connection came up, and why it failed.
 */
public interface ConnectionListener {
    /**
     * DriveSyncManager reports the connection state here; a failure's cause arrives through
     * onConnectionFailed instead.
     */
    void onConnectionChanged(boolean connected);

    /**
     * The result's error code and hasResolution() tell the listener whether it can try to resolve
     * the failure.
     */
    void onConnectionFailed(ConnectionResult result);
}
