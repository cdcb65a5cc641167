/*
 * Stand-in for the Android support library's linear layout manager (not served by the registries
 * reached here): it scrolls its RecyclerView to a position.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {

    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
    }

    public void scrollToPosition(int position) {
        if (recyclerView != null)
            recyclerView.scrollToPosition(position);
    }
}
