/*
 * Each click passes null to GameOptionViewHelper.assignView, clearing whichever game item view it
 * holds; the stored fragment is never read.
 */
package com.drabenex.apalabrados.ui;

import android.view.View;

import com.drabenex.apalabrados.views.GameOptionViewHelper;

class  DashboardFragmentHideGameOptionsListener implements View.OnClickListener {
    final DashboardFragment fragment;

    DashboardFragmentHideGameOptionsListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        GameOptionViewHelper.assignView(null);
    }
}
