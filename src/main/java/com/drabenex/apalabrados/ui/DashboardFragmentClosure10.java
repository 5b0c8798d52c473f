package com.drabenex.apalabrados.ui;

class  DashboardFragmentClosure10 implements Runnable {
    final DashboardFragment fragment;

    DashboardFragmentClosure10(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideScrollView();
    }
}
