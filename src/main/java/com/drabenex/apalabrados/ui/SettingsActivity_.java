/*
 * Subclass of SettingsActivity that injects its helpers and reports view changes through the
 * AndroidAnnotations runtime. init_ fills the fields before the base onCreate runs, and each
 * setContentView variant notifies listeners once the content is set. onKeyDown maps the back key
 * to onBackPressed on very old platform versions.
 */
package com.drabenex.apalabrados.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsActivity_
    extends SettingsActivity
    implements HasViews
{


    public View findViewById(int id) { return super.findViewById(id); }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only during init_ and the base onCreate; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Includes fields declared in base classes; all are set before super.onCreate, so they are
        // already in place when the base onCreate runs.
        mShopManager = com.drabenex.gamescommon.shop.ShopManager_.getInstance_(this);
        mAnalyticsLogger = com.drabenex.tools.logging.AnalyticsLogger_.getInstance_(this);
        mAnalyticsManager = com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_.getInstance_(this);
        mLoginUtils = com.drabenex.gamescommon.CommonUtils_.getInstance_(this);
        mLoginDataSource = com.drabenex.gamescommon.login.datasource.LoginDataSource_.getInstance_(this);
        mCredentialsManager = com.drabenex.gamescommon.login.datasource.CredentialsManager_.getInstance_(this);
        mSoundPlayer = com.drabenex.apalabrados.SoundPlayer_.getInstance_(this);
    }
 
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means listeners can already find the new content's views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //for all android versions prior to Version 2.0
        if (SdkVersionHelper.getSdkInt() < 5) {
            // A first, non-repeated back press calls onBackPressed, and every key event, this one
            // included, is still passed to super.
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                &&(event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
