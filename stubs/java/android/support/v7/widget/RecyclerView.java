// Stand-in for recyclerview-v7's android.support.v7.widget.RecyclerView: a ScrollView holding a vertical
// LinearLayout with one ViewHolder per adapter item (made with the adapter's getItemViewType, onCreateViewHolder and
// onBindViewHolder), kept in step with the adapter's notify calls. No recycling and no animations.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class RecyclerView extends ScrollView {

    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;

    private static final int OFFSET_MAKE_VISIBLE = Integer.MIN_VALUE;

    private final LinearLayout mItems;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<ViewHolder>();
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            for (int position = positionStart; position < positionStart + itemCount; position++) {
                if (position < mHolders.size()) {
                    ViewHolder holder = mHolders.get(position);
                    if (holder.mItemViewType == mAdapter.getItemViewType(position)) {
                        bind(holder, position);
                    } else {
                        removeHolder(position);
                        addHolder(position);
                    }
                }
            }
            checkConsistency();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            int start = Math.min(positionStart, mHolders.size());
            for (int position = start; position < start + itemCount; position++) {
                addHolder(position);
            }
            updatePositions();
            checkConsistency();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = 0; i < itemCount && positionStart < mHolders.size(); i++) {
                removeHolder(positionStart);
            }
            updatePositions();
            checkConsistency();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move rebuilds every item here, while recyclerview moves only the one item and
            // animates it.
            rebuild();
        }
    };

    private Adapter mAdapter;
    private LayoutManager mLayout;
    /**
     * The default animator here animates nothing, while recyclerview's default,
     * DefaultItemAnimator, animates adds, removes, moves and changes.
     */
    private ItemAnimator mItemAnimator = new SimpleItemAnimator();
    private int mPendingScrollPosition = NO_POSITION;
    private int mPendingScrollOffset;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        addView(mItems, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setFillViewport(true);
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mObserver);
        }
        rebuild();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /**
     * Items always stack vertically whatever manager is set, and only LinearLayoutManager's
     * stackFromEnd is read. In recyclerview the manager lays items out itself, so grids and
     * horizontal lists work there.
     */
    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        updateGravity();
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    /**
     * A view anywhere inside an item gives that item's index here, while recyclerview's method
     * works from the item view itself.
     */
    public int getChildAdapterPosition(View child) {
        View view = child;
        while (view != null && view.getParent() != mItems) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view == null ? NO_POSITION : mItems.indexOfChild(view);
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, OFFSET_MAKE_VISIBLE);
    }

    void scrollToPositionWithOffset(int position, int offset) {
        mPendingScrollPosition = position;
        mPendingScrollOffset = offset;
        requestLayout();
    }

    int findLastCompletelyVisibleItemPosition() {
        int top = getScrollY() + getPaddingTop();
        int bottom = getScrollY() + getHeight() - getPaddingBottom();
        for (int position = mItems.getChildCount() - 1; position >= 0; position--) {
            View child = mItems.getChildAt(position);
            if (mItems.getTop() + child.getTop() >= top && mItems.getTop() + child.getBottom() <= bottom) {
                return position;
            }
        }
        return NO_POSITION;
    }

    void updateGravity() {
        boolean stackFromEnd = mLayout instanceof LinearLayoutManager && ((LinearLayoutManager) mLayout).mStackFromEnd;
        mItems.setGravity(stackFromEnd ? Gravity.BOTTOM : Gravity.TOP);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPendingScrollPosition != NO_POSITION && mPendingScrollPosition < mItems.getChildCount()) {
            View child = mItems.getChildAt(mPendingScrollPosition);
            int childTop = mItems.getTop() + child.getTop() - getPaddingTop();
            int childBottom = mItems.getTop() + child.getBottom() - getPaddingTop();
            int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            if (mPendingScrollOffset != OFFSET_MAKE_VISIBLE) {
                scrollTo(0, childTop - mPendingScrollOffset);
            } else if (childTop < getScrollY()) {
                scrollTo(0, childTop);
            } else if (childBottom > getScrollY() + visibleHeight) {
                scrollTo(0, childBottom - visibleHeight);
            }
        }
        mPendingScrollPosition = NO_POSITION;
    }

    private void rebuild() {
        mItems.removeAllViews();
        mHolders.clear();
        int count = mAdapter != null ? mAdapter.getItemCount() : 0;
        // Every item gets a holder that is created and bound now, even far off screen, while
        // recyclerview binds only the items near the visible area.
        for (int position = 0; position < count; position++) {
            addHolder(position);
        }
        if (count > 0 && mLayout instanceof LinearLayoutManager && ((LinearLayoutManager) mLayout).mStackFromEnd) {
            scrollToPosition(count - 1);
        }
    }

    @SuppressWarnings("unchecked")
    private void addHolder(int position) {
        int viewType = mAdapter.getItemViewType(position);
        ViewHolder holder = mAdapter.onCreateViewHolder(this, viewType);
        holder.mItemViewType = viewType;
        mHolders.add(position, holder);
        mItems.addView(holder.itemView, position);
        bind(holder, position);
    }

    private void removeHolder(int position) {
        ViewHolder holder = mHolders.remove(position);
        holder.mPosition = NO_POSITION;
        mItems.removeViewAt(position);
    }

    @SuppressWarnings("unchecked")
    private void bind(ViewHolder holder, int position) {
        holder.mPosition = position;
        mAdapter.onBindViewHolder(holder, position);
    }

    private void updatePositions() {
        for (int position = 0; position < mHolders.size(); position++) {
            mHolders.get(position).mPosition = position;
        }
    }

    // An adapter that changed without telling which items: show it again from the start.
    private void checkConsistency() {
        if (mHolders.size() != mAdapter.getItemCount()) {
            rebuild();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<AdapterDataObserver>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        /**
         * Null or a duplicate is taken silently here, and a duplicate then gets each notification
         * twice. Recyclerview's adapter throws for both.
         */
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        /**
         * An observer that was never registered is ignored here, while recyclerview's adapter
         * throws IllegalStateException.
         */
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        /**
         * This always equals getLayoutPosition here, since changes apply at once. In recyclerview
         * the two can differ until the next layout.
         */
        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    public abstract static class AdapterDataObserver {

        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class LayoutManager {

        RecyclerView mRecyclerView;
    }

    public abstract static class ItemAnimator {
    }
}
