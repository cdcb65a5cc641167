/*
 * Stand-in for the Android support library's fragment activity (not served by the registries
 * reached here), built on the framework's Activity and fragment manager.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    /**
     * Returns the framework manager, not the support library's.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
