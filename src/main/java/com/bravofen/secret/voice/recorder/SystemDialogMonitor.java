/*
 * Detects home-key and recent-apps presses by listening for the system's close-system-dialogs
 * broadcast, then passes them to a SystemDialogListener. setListener must be called before
 * register, because setListener creates the receiver and register and unregister do nothing
 * without one. The inner receiver reads the broadcast's reason extra and calls the listener method
 * that matches it.
 */
package com.bravofen.secret.voice.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class SystemDialogMonitor {
    private Context context;
    private SystemDialogListener listener;
    private DialogReceiver receiver;
    private IntentFilter filter;

    public SystemDialogMonitor(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * Registers with the context given to the constructor; unregister must use that same context
     * afterwards.
     */
    public void register() {
        if (receiver != null)
            context.registerReceiver(receiver, filter);
    }

    public void setListener(SystemDialogListener listener) {
        this.listener = listener;
        receiver = new DialogReceiver();
    }

    /**
     * Android throws IllegalArgumentException when a receiver that was never registered is
     * unregistered, so call this only after register.
     */
    public void unregister() {
        if (receiver != null)
            context.unregisterReceiver(receiver);
    }

    class DialogReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String globalActionsValue = "globalactions";
        final String recentAppsValue = "recentapps";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing reason extra, or any reason other than homekey or recentapps, reaches no
            // listener method.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        if (reason.equals(homeKeyValue)) {
                            listener.onHomeKeyPressed();
                        } else if (reason.equals(recentAppsValue)) {
                            listener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }
}
