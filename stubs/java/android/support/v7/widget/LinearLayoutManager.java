// Stand-in for recyclerview-v7's android.support.v7.widget.LinearLayoutManager: a vertical list, optionally stacked
// from the end; the RecyclerView stand-in does the layout and scrolling.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    boolean mStackFromEnd;

    public LinearLayoutManager(Context context) {
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        mStackFromEnd = stackFromEnd;
        if (mRecyclerView != null) {
            mRecyclerView.updateGravity();
        }
    }

    public int findLastCompletelyVisibleItemPosition() {
        return mRecyclerView != null ? mRecyclerView.findLastCompletelyVisibleItemPosition() : RecyclerView.NO_POSITION;
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPositionWithOffset(position, offset);
        }
    }
}
