package com.drabenex.apalabrados.ui;

import android.view.View;
import android.widget.ScrollView;

import com.drabenex.apalabrados.views.GameOptionViewHelper;
import com.drabenex.quickreturn.listeners.QuickReturnScrollViewOnScrollChangedListener;

class  DashboardFragment$CustomQuickReturnScrollViewOnScrollChangedListener extends QuickReturnScrollViewOnScrollChangedListener {
	final DashboardFragment fragment;

	public DashboardFragment$CustomQuickReturnScrollViewOnScrollChangedListener(
			DashboardFragment fragment, View quickReturnView) {
        super(quickReturnView);
        this.fragment = fragment;
    }
	@Override
    public void onScrollChanged(ScrollView view, int l, int t, int oldl,
            int oldt) {
        super.onScrollChanged(view, l, t, oldl, oldt);
        GameOptionViewHelper.hideOptions();
    }
}
