/*
 * Swipe-to-refresh listener that forwards each pull gesture to fragment.refresh, the same method
 * the delete tasks call after their work.
 */
package com.drabenex.apalabrados.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class  DashboardFragmentSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DashboardFragment fragment;

    DashboardFragmentSwipeRefreshListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
