/*
 * Wraps fragment.hideScrollView in a Runnable so the call can be posted or scheduled; each run
 * calls it once.
 */
package com.drabenex.apalabrados.ui;

class  DashboardFragmentHideScrollViewRunnable implements Runnable {
    final DashboardFragment fragment;

    DashboardFragmentHideScrollViewRunnable(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideScrollView();
    }
}
