/*
 * Shows the list, or an empty view in its place while it has no rows, re-checking when the adapter
 * is swapped, the empty view set, or rows reloaded, inserted or removed. The observer follows the
 * current adapter only.
 */
package de.torvivex.marshmellowtest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows its empty view instead of itself while the adapter has no rows, also
 * after rows are removed later.
 */
public class EmptyViewRecycler extends RecyclerView {
    private View emptyView;

    /**
     * A single instance, so the same object can be unregistered later.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public EmptyViewRecycler(Context context) {
        super(context);
    }

    public EmptyViewRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyViewRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Otherwise the old adapter's changes would keep toggling visibility.
        if (getAdapter() != null)
            getAdapter().unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null)
            adapter.registerAdapterDataObserver(observer);
        checkEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    /**
     * No-op until an empty view is set; a null adapter counts as empty: 0 rows shows the empty
     * view, 3 rows the list.
     */
    private void checkEmpty() {
        if (emptyView != null) {
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
