/*
 * Each run posts a new game-list reload to the supplied handler, so loadGameList executes on that
 * handler's thread rather than the caller's; repeated runs queue one reload each.
 */
package com.drabenex.apalabrados.ui;

import android.os.Handler;

class  DashboardFragmentFastGameRefreshRunnable implements Runnable {
    final DashboardFragment fragment;
    final Handler uiHandler;

    DashboardFragmentFastGameRefreshRunnable(DashboardFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.uiHandler = handler;
    }

    @Override
    public void run() {
        // reload the game list on the UI thread
        this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.loadGameList();
            }
        });
    }
}
