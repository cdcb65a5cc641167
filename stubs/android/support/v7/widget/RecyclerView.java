/*
 * Stand-in for the Android support library's RecyclerView (not served by the registries reached
 * here): a vertical scrolling list that, on setAdapter and, as the real one does, at the next pass
 * after every change its adapter reports, creates and binds one holder per position, so each
 * holder's getAdapterPosition() is its current position.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {

    private final LinearLayout items;
    private Adapter adapter;
    private int pendingPosition = -1;
    private final Runnable binder = new Runnable() {
        @Override
        public void run() {
            bindAll();
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        layoutManager.recyclerView = this;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        bindAll();
    }

    void requestBind() {
        removeCallbacks(binder);
        post(binder);
    }

    private void bindAll() {
        items.removeAllViews();
        for (int position = 0, count = adapter.getItemCount(); position < count; position++) {
            // Always view type 0 and a new holder per position; the real one recycles holders and
            // asks getItemViewType.
            ViewHolder holder = adapter.onCreateViewHolder(items, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            items.addView(holder.itemView);
        }
    }

    /** Scrolls to position at the first layout that has it. */
    void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View item = items.getChildAt(pendingPosition);
        if (item != null) {
            scrollTo(0, item.getTop());
            pendingPosition = -1;
        }
    }

    public abstract static class Adapter {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /**
         * Rebinds every position, where the real one updates only this one.
         */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null)
                recyclerView.requestBind();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }
}
