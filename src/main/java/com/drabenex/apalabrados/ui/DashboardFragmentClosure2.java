package com.drabenex.apalabrados.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class  DashboardFragmentClosure2 implements SwipeRefreshLayout.OnRefreshListener {
    final DashboardFragment fragment;

    DashboardFragmentClosure2(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
