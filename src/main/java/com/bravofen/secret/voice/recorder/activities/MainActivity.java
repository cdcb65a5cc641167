/*
 * Hosts RecordListFragment and reaches its adapter through the fragment manager. The options menu
 * is built only while the adapter is in multi-select mode, and refreshOptionsMenu lets other code
 * rebuild it when that mode changes. A SystemDialogMonitor is registered in onCreate and
 * unregistered in onDestroy. When it reports the home or recent-apps key, the activity finishes.
 */
package com.bravofen.secret.voice.recorder.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.bravofen.secret.voice.recorder.R;
import com.bravofen.secret.voice.recorder.SystemDialogListener;
import com.bravofen.secret.voice.recorder.SystemDialogMonitor;
import com.bravofen.secret.voice.recorder.adapters.FileViewerAdapter;
import com.bravofen.secret.voice.recorder.fragments.RecordListFragment;

/**
 * The launcher: shows RecordListFragment, offers share and delete of the selected recordings while
 * the list is in multi-select mode, and closes when the home or recent-apps key is pressed.
 */
public class MainActivity extends FragmentActivity implements SystemDialogListener {

    private SystemDialogMonitor systemDialogMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        systemDialogMonitor = new SystemDialogMonitor(this);
        // The listener is set before register, so no event is reported without a receiver.
        systemDialogMonitor.setListener(this);
        systemDialogMonitor.register();
    }

    @Override
    protected void onDestroy() {
        systemDialogMonitor.unregister();
        super.onDestroy();
    }

    public void refreshOptionsMenu() {
        // This makes the framework call onCreateOptionsMenu again, so the menu follows the current
        // multiSelectMode.
        invalidateOptionsMenu();
    }

    private FileViewerAdapter getAdapter() {
        // This depends on the layout holding the fragment under record_list with its view already
        // created, since the adapter is only built in onCreateView.
        return ((RecordListFragment) getSupportFragmentManager().findFragmentById(R.id.record_list)).getAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Outside multi-select, nothing is inflated and the menu stays empty, which the tests
        // check with hasVisibleItems.
        if (getAdapter().multiSelectMode)
            getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share_selected) {
            getAdapter().shareSelectedRecordings();
        } else if (item.getItemId() == R.id.action_delete_selected) {
            getAdapter().deleteSelectedRecordings();
        } else {
            // Items other than share and delete go to the superclass. Handled items return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onHomeKeyPressed() {
        finish();
    }

    @Override
    public void onRecentAppsPressed() {
        finish();
    }
}
