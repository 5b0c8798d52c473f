/*
 * Concrete dashboard tabs fragment built on AndroidAnnotations. In onCreate, it injects the badge
 * manager and chat manager from the host activity before the parent setup runs. It keeps the
 * created root view so findViewById can search it, and clears that view when the view is
 * destroyed. View listeners fire after onViewCreated, and a builder creates instances that carry
 * its arguments.
 */
package com.drabenex.apalabrados.ui.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.ChatManager_;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.builder.FragmentBuilder;
public final class DashboardTabsFragment_ extends DashboardTabsFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public DashboardTabsFragment_()
    {
    }

    public static DashboardTabsFragment_.FragmentBuilder_ builder()
    {
        return new DashboardTabsFragment_.FragmentBuilder_();
    }

    private void init_(Bundle bundle)
    {
        // Uses getActivity(), so the fragment must already be attached, which holds by the time
        // onCreate runs.
        mBadgeNotificationManager = NotificationBadgeManager_.getInstance_(getActivity());
        mChatManager = ChatManager_.getInstance_(getActivity());
    }

    public View findViewById(int i)
    {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        if (contentView_ == null)
            return null;
        else
            return contentView_.findViewById(i);
    }

    public void onCreate(Bundle bundle)
    {
        // This fragment's notifier replaces the current one during injection and the parent's
        // onCreate, and the previous notifier is restored afterwards.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public android.view.View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        return contentView_;
    }

    public void onDestroyView()
    {
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DashboardTabsFragment> {

        public DashboardTabsFragment build() {
            DashboardTabsFragment_ _fragment = new DashboardTabsFragment_();
            // The builder's accumulated args become the fragment arguments, so they are in place
            // before any lifecycle call.
            _fragment.setArguments(args);
            return _fragment;
        }
    }
}
