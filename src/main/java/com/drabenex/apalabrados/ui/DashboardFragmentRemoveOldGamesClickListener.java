/*
 * Click handler that asks the fragment to show the remove-old-games dialog, passing along the
 * count fixed at construction.
 */
package com.drabenex.apalabrados.ui;

import android.view.View;

class  DashboardFragmentRemoveOldGamesClickListener implements View.OnClickListener {
    final DashboardFragment fragment;
    final int gamesOver;

    DashboardFragmentRemoveOldGamesClickListener(DashboardFragment fragment, int i) {
        this.fragment = fragment;
        this.gamesOver = i;
    }

    @Override
    public void onClick(View v) {
        fragment.showRemoveOldGamesDialog(this.gamesOver);
    }
}
