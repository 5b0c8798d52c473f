/*
 * Supplies the dialog's dependencies and widgets. In `onCreate`, `init_` fetches shared singleton
 * instances of the managers and data sources through `getInstance_`. `onCreateView` inflates the
 * `skins_dialog` layout unless the parent class returned a view. `onViewCreated` then fires the
 * notifier, and `onViewChanged` binds the five widgets and calls `init`, so `init` always sees
 * bound fields. The builder creates this subclass with any stored arguments.
 */
package com.drabenex.apalabrados.dialog;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenex.apalabrados.SkinManager_;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.shop.ShopManager_;
import com.drabenex.tools.widget.pageindicator.CirclePageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SkinsDialogFragment_ extends SkinsDialogFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        credentialsManager = CredentialsManager_.getInstance_(getActivity());
        apalabradosAnalyticsManager = ApalabradosAnalyticsManager_.getInstance_(getActivity());
        shopManager = ShopManager_.getInstance_(getActivity());
        mPreferences = DrabenexGamesPreferences_.getInstance_(getActivity());
        skinManager = SkinManager_.getInstance_(getActivity());
        apalabradosDataSource = ApalabradosDataSource_.getInstance_(getActivity());
        commonDataSource = CommonDataSource_.getInstance_(getActivity());
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view exists and after `onDestroyView`, so lookups never reach a
        // stale layout.
        return (contentView == null)? null : contentView.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while `init_` registers as a listener, then restores
        // the previous notifier so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.skins_dialog, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view reference here makes `findViewById` return null after teardown.
        contentView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The widgets are bound before `init` runs, because `init` uses all of them.
        timer = ((TextView) hasViews.findViewById(R.id.timer));
        buttonClose = hasViews.findViewById(R.id.button_close);
        label = ((TextView) hasViews.findViewById(R.id.trial_label));
        indicator = ((CirclePageIndicator) hasViews.findViewById(R.id.indicator));
        pager = ((ViewPager) hasViews.findViewById(R.id.pager));
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers `onViewChanged` once the layout is attached.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, SkinsDialogFragment> {

        public SkinsDialogFragment build() {
            SkinsDialogFragment_ fragment_ = new SkinsDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
