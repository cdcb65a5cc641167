/*
 * Stand-in for the Android support library's dialog fragment (not served by the registries
 * reached here): the framework's DialogFragment, whose show(transaction, tag) it keeps.
 */
package android.support.v4.app;

/**
 * Unlike the support class, this is a framework fragment.
 */
public class DialogFragment extends android.app.DialogFragment {
}
