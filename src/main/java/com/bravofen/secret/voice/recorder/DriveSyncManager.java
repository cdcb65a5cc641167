/*
 * Backs up recordings to Google Drive through a GoogleApiClient, and registers itself on that
 * client for connection callbacks. A caller builds it, optionally with a ConnectionListener and a
 * file to upload, then calls connect. onConnected reports success to the listener, then either
 * creates the app's Drive folder, when no folder id is stored yet, or starts the one-shot upload
 * at once. The folder id lives in default SharedPreferences and in folderId, which createFolder,
 * folderCreatedCallback and uploadFile all share. uploadFile copies the local file into new Drive
 * contents, creates a file in that folder and, on success, marks the recording as backed up
 * through DriveFolderCreator.
 */
package com.bravofen.secret.voice.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.MetadataChangeSet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class DriveSyncManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final String logTag = "GoogleDriveUtil";
    /**
     * Preference key holding the encoded DriveId of the backup folder; every constructor reads it,
     * and folderCreatedCallback writes it.
     */
    private final String folderIdKey = "Secret_Voice_Recorder_Folder_Driver_ID_Key";
    /**
     * Set by onConnected and cleared on suspension or failure; uploadFile and createFolder return
     * at once while it is false.
     */
    public boolean connected;
    public Context context;
    public DriveFolderCreator database;
    public GoogleApiClient apiClient;
    /**
     * Encoded DriveId of the backup folder, or empty (the preference default) until a folder has
     * been created; onConnected tests for empty to decide whether to call createFolder.
     */
    public String folderId;
    public ConnectionListener callback;
    private SharedPreferences preferences;
    /**
     * Together with fileToUpload and recordingId, set only by the five-argument constructor; when
     * true, the file is uploaded once the connection and the folder are both ready.
     */
    private boolean uploadAfterConnect;
    private File fileToUpload;
    private int recordingId;

    public DriveSyncManager(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.folderId = preferences.getString(folderIdKey, "");
        database = new DriveFolderCreator(this.context);
    }

    public DriveSyncManager(Context context, ConnectionListener callback) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.callback = callback;
        this.folderId = preferences.getString(folderIdKey, "");
        database = new DriveFolderCreator(this.context);
    }

    /**
     * Used for a single backup: the file and recording id are held until onConnected or
     * folderCreatedCallback can pass them to uploadFile.
     */
    public DriveSyncManager(Context context, ConnectionListener callback, boolean uploadAfterConnect, File file, int recordingId) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.folderId = preferences.getString(folderIdKey, "");
        database = new DriveFolderCreator(this.context);

        this.callback = callback;
        this.uploadAfterConnect = uploadAfterConnect;
        this.fileToUpload = file;
        this.recordingId = recordingId;
    }

    /**
     * Builds the client on the first call only, with file and app-folder scopes, so repeated calls
     * reuse one client; the outcome arrives asynchronously in onConnected or onConnectionFailed.
     */
    public void connect() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addScope(Drive.SCOPE_APPFOLDER)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        apiClient.connect();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(logTag, "GoogleApiClient connection suspended");
        connected = false;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(logTag, "GoogleApiClient connected");
        connected = true;
        if (callback != null) {
            callback.onConnectionChanged(true);
            Log.d("GoogleDriveUtil", "Calling Connection Resolution Call back");
        } else {
            Log.d("GoogleDriveUtil", "Not Calling Connection Resolution Call back");
        }
        // The folder is created once; a one-shot upload then waits for folderCreatedCallback.
        if (folderId.equals("")) {
            if (callback != null) {
                Log.d(logTag, "Calling setGoogleDriveBackupSwitchEnabled");
            }
            createFolder();
        } else if (uploadAfterConnect) {
            uploadFile(fileToUpload, recordingId);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(logTag, "GoogleApiClient connection failed: " + result.toString());
        if (callback != null) {
            callback.onConnectionChanged(false);
            Log.d("GoogleDriveUtil", "Calling Connection Resolution Call back");
        } else {
            Log.d("GoogleDriveUtil", "Not Calling Connection Resolution Call back");
        }
        // The listener gets the failure result only when the context is an Activity, because
        // starting a resolution needs one; FileViewerAdapter's handler casts its context to
        // Activity.
        if (context instanceof Activity) {
            if (callback != null)
                callback.onConnectionFailed(result);
        }
        Toast.makeText(context, context.getString(R.string.google_drive_connection_failure_message), Toast.LENGTH_SHORT).show();
        connected = false;
    }

    /**
     * Works as two chained asynchronous calls: newDriveContents, then folder.createFile inside its
     * callback. Needs folderId to hold an encoded folder id, because DriveId.decodeFromString is
     * applied to it. Returns immediately when not connected.
     */
    public void uploadFile(final File file, final long recordingId) {
        if (!connected) return;
        Drive.DriveApi.newDriveContents(apiClient).setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
            @Override
            public void onResult(DriveApi.DriveContentsResult rslt) {
                if (!rslt.getStatus().isSuccess()) {
                    Log.i("GoogleDriveUtil", "Failed to create new contents.");
                    disconnect();
                    return;
                }
                Log.i("GoogleDriveUtil", "Connection successful, creating new contents...");
                // write content to DriveContents
                try (OutputStream outputStream = rslt.getDriveContents().getOutputStream();
                     FileInputStream in = new FileInputStream(file.getPath())) {
                    // Reads the whole file into memory in 1024-byte chunks, then writes the
                    // collected bytes to the Drive contents in one call; a 2,500-byte file is read
                    // as 1024, 1024 and 452 bytes before read returns -1.
                    byte[] buf = new byte[1024];
                    int c;
                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    while (-1 != (c = in.read(buf))) {
                        bs.write(buf, 0, c);
                    }
                    outputStream.write(bs.toByteArray());
                } catch (FileNotFoundException e1) {
                    Log.w(logTag, "FileNotFoundException: " + e1.getMessage());
                    disconnect();
                    return;
                } catch (IOException e2) {
                    Log.w(logTag, "Unable to write file contents." + e2.getMessage());
                    disconnect();
                    return;
                }
                String title = file.getName();
                MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                        .setMimeType("audio/*")
                        .setTitle(title)
                        .build();
                DriveId folderDriveId = DriveId.decodeFromString(folderId);
                DriveFolder folder = Drive.DriveApi.getFolder(apiClient, folderDriveId);
                folder.createFile(apiClient, changeSet, rslt.getDriveContents())
                        .setResultCallback(new ResultCallback<DriveFolder.DriveFileResult>() {
                            @Override
                            public void onResult(DriveFolder.DriveFileResult result) {
                                // The client is disconnected either way; only a successful create
                                // marks the recording as backed up.
                                disconnect();
                                if (result.getStatus().isSuccess()) {
                                    database.markBackedUp(recordingId);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Does nothing when no client was built; the connected flag is left as it is.
     */
    public void disconnect() {
        Log.d(logTag, "GoogleApi disconnected");
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    /**
     * Creates a folder titled Secret Voice Recorder in the Drive root, but only when connected and
     * no folder id is stored; the result goes to folderCreatedCallback.
     */
    public void createFolder() {
        if (!connected) return;

        MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle("Secret Voice Recorder").build();
        if (folderId.equals(""))
            Drive.DriveApi.getRootFolder(getApiClient())
                    .createFolder(getApiClient(), changeSet)
                    .setResultCallback(folderCreatedCallback);
    }

    /**
     * On success, stores the new folder's encoded id both in folderId and in preferences, so later
     * instances skip folder creation, then continues a pending one-shot upload. On failure it only
     * logs, and the pending upload is not attempted.
     */
    final ResultCallback<DriveFolder.DriveFolderResult> folderCreatedCallback =
            new ResultCallback<DriveFolder.DriveFolderResult>() {
                @Override
                public void onResult(DriveFolder.DriveFolderResult result) {
                    if (!result.getStatus().isSuccess()) {
                        Log.d(logTag, "Error while creating folder");
                    } else {
                        folderId = result.getDriveFolder().getDriveId().encodeToString();
                        Log.d(logTag, "Created Folder " + folderId);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString(folderIdKey, folderId);
                        // commit writes synchronously, so the id is saved before the upload that
                        // follows starts.
                        editor.commit();
                        if (uploadAfterConnect) {
                            uploadFile(fileToUpload, recordingId);
                        }
                    }
                }
            };

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

}
