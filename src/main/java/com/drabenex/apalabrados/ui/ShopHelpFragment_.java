/*
 * Subclass of ShopHelpFragment that sets its analytics logger from the singleton accessor during
 * onCreate. It inflates the help_shop layout when the parent supplies no view, and notifies
 * view-change listeners after the view is created.
 */
package com.drabenex.apalabrados.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.logging.AnalyticsLogger_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopHelpFragment_
    extends ShopHelpFragment
    implements HasViews
{

    private View contentView_;

    public ShopHelpFragment_() {
    }

    @Override
    public View findViewById(int id) {
        // Returns null while no view exists, that is, before onCreateView or after onDestroyView.
        if (ShopHelpFragment_.this.contentView_ == null) {
            return null;
        }
        return ShopHelpFragment_.this.contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The logger is set before super.onCreate, so it is ready before onActivityCreated tags
        // the event.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept if the parent returns one; otherwise help_shop is inflated
        // without attaching it to the container.
        this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            this.contentView_ = inflater.inflate(R.layout.help_shop, container, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        this.contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getActivity());
    }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
