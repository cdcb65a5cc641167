/*
 * Stand-in for the Android support library's fragment activity (not served by the registries
 * reached here), built on the framework's Activity and fragment manager.
 */
package android.support.v4.b;

import android.app.Activity;
import android.app.FragmentTransaction;

public class o extends Activity {

    /** The fragment manager. */
    public Fragments f() {
        return new Fragments();
    }

    public class Fragments {
        /** Begins a fragment transaction. */
        public FragmentTransaction a() {
            return getFragmentManager().beginTransaction();
        }
    }
}
