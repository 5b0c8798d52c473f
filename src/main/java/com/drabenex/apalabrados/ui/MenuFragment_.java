/*
 * Extends MenuFragment to inject its managers, inflate the menu layout and bind the menu list.
 * onCreate makes this fragment's notifier current while init_ registers the listener and fills the
 * badge, Facebook, credentials and analytics managers from each manager's getInstance_ for the
 * activity, all before super.onCreate runs. Once the view exists, the notifier calls
 * onViewChanged, which looks up menuList and then calls init(). findViewById searches only the
 * content view kept between onCreateView and onDestroyView.
 */
package com.drabenex.apalabrados.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.tools.social.facebook.FacebookManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuFragment_
    extends MenuFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Managers are set before super.onCreate, so the parent's onCreate can already use them;
        // getActivity() must be non-null at this point.
        mBadgeNotificationManager = NotificationBadgeManager_.getInstance_(getActivity());
        mFacebookManager = FacebookManager_.getInstance_(getActivity());
        mCredentialsManager = CredentialsManager_.getInstance_(getActivity());
        mApalabradosAnalyticsManager = ApalabradosAnalyticsManager_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The menu_fragment layout is inflated only when MenuFragment returns no view of its own.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.menu_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropped before the parent's teardown so later lookups return null.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        // menuList must be assigned before init() so that init() can use it; the cast assumes
        // menu_list is a ListView.
        menuList = ((ListView) hasViews.findViewById(R.id.menu_list));
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
