/*
 * Stand-in for Google Play services' GoogleApiClient (not served by the registries reached here;
 * Drive is a server with sign-in). It "connects" to a local directory that holds Drive's folders
 * and files: the system property drive.root, else the folder "drive" in the app's files.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.io.File;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** The local directory standing for Drive's root folder. */
    public final File root;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener failedListener;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        String property = System.getProperty("drive.root");
        root = property != null ? new File(property) : new File(builder.context.getFilesDir(), "drive");
        connectionCallbacks = builder.connectionCallbacks;
        failedListener = builder.failedListener;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Connects: succeeds when the Drive directory exists or can be made. */
    public void connect() {
        // Unlike Play services, callbacks run at once, inside connect().
        if (root.isDirectory() || root.mkdirs()) {
            connected = true;
            connectionCallbacks.onConnected(null);
        } else {
            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.DRIVE_DIRECTORY_UNAVAILABLE));
        }
    }

    public void disconnect() {
        connected = false;
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Adds an API, which the local directory does not need. */
        public Builder addApi(String api) {
            return this;
        }

        /** Adds a scope, which the local directory does not need. */
        public Builder addScope(String scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
