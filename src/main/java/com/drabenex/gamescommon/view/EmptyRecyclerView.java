/*
 * A RecyclerView that shows a separate empty view while its adapter has no items, and that
 * supplies context-menu info for long-pressed children. An adapter data observer runs checkIfEmpty
 * on change, insert and remove. setAdapter moves that observer from the old adapter to the new
 * one. checkIfEmpty also turns off overscroll while the empty view is shown and otherwise restores
 * a remembered mode.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {

    public static class RecyclerContextMenuInfo implements ContextMenu.ContextMenuInfo {

        public RecyclerContextMenuInfo(int position, long id) {
            this.position = position;
            this.id = id;
        }

        final public int position;
        final public long id;
    }

    private View emptyView;
    private RecyclerContextMenuInfo mContextMenuInfo;

    /**
     * Holds the mode that was in effect before the latest setOverScrollMode call, and is updated
     * by the override below.
     */
    private int previousOverscrollMode = OVER_SCROLL_ALWAYS;

    /**
     * Only these three notifications re-check emptiness; item range changes and moves do not.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does nothing until both an empty view and an adapter are set. The empty view shows only when
     * the item count is 0 and this list itself is VISIBLE.
     */
    final void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0 && getVisibility() == VISIBLE;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);

            setOverScrollMode(emptyViewVisible ? OVER_SCROLL_NEVER : previousOverscrollMode);
        }
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }

    /**
     * Unregistering from the old adapter first stops it from driving this view's empty state.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    /**
     * Sets the view to show if the adapter is empty
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        previousOverscrollMode = getOverScrollMode();
        super.setOverScrollMode(overScrollMode);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the list always hides the empty view; any other visibility re-evaluates it.
        if (emptyView != null && (visibility == GONE || visibility == INVISIBLE)) {
            emptyView.setVisibility(GONE);
        } else {
            checkIfEmpty();
        }
    }

    /**
     * Position and item id are stored before delegating, so getContextMenuInfo can hand them to
     * the menu callback. A child with no adapter position, such as -1 while it is being removed,
     * shows no menu.
     */
    @Override
    public boolean showContextMenuForChild(View originalView) {
        final int longPressPosition = getChildAdapterPosition(originalView);
        if (longPressPosition >= 0) {
            final long longPressId = getAdapter().getItemId(longPressPosition);
            mContextMenuInfo = new RecyclerContextMenuInfo(longPressPosition, longPressId);
            return super.showContextMenuForChild(originalView);
        }
        return false;
    }
}
