/*
 * Click handler for game item views: it hides any option panel already showing, then assigns the
 * clicked view to GameOptionViewHelper.
 */
package com.drabenex.apalabrados.ui;

import android.view.View;

import com.drabenex.apalabrados.views.GameItemView;
import com.drabenex.apalabrados.views.GameOptionViewHelper;

class DashboardFragmentShowGameOptionsListener implements View.OnClickListener {
    final DashboardFragment fragment;

    DashboardFragmentShowGameOptionsListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (GameOptionViewHelper.isShowingGameOptions()) {
            GameOptionViewHelper.hideOptions();
        }
        // The clicked view must be a GameItemView, or the cast throws ClassCastException.
        GameOptionViewHelper.assignView((GameItemView) v);
    }
}
