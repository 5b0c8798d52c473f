package com.drabenex.apalabrados.ui;

import android.view.View;

import com.drabenex.apalabrados.views.GameOptionViewHelper;

class  DashboardFragmentClosure4 implements View.OnClickListener {
    final DashboardFragment fragment;

    DashboardFragmentClosure4(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        GameOptionViewHelper.assignView(null);
    }
}
