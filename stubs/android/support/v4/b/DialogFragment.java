/*
 * Stand-in for the Android support library's dialog fragment (not served by the registries
 * reached here), built on the framework's DialogFragment.
 */
package android.support.v4.b;

import android.app.FragmentTransaction;

public class DialogFragment extends android.app.DialogFragment {

    /** Shows the dialog through transaction, under tag. */
    public int a(FragmentTransaction transaction, String tag) {
        return show(transaction, tag);
    }
}
