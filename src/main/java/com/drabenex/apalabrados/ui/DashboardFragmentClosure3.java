package com.drabenex.apalabrados.ui;

import android.view.View;

class  DashboardFragmentClosure3 implements View.OnClickListener {
    final DashboardFragment fragment;
    final int gamesOver;

    DashboardFragmentClosure3(DashboardFragment fragment, int i) {
        this.fragment = fragment;
        this.gamesOver = i;
    }

    @Override
    public void onClick(View v) {
        fragment.showRemoveOldGamesDialog(this.gamesOver);
    }
}
