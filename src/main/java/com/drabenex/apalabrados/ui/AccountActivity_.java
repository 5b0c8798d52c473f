/*
 * Subclass of `AccountActivity` that fills its injected fields and forwards content-view changes
 * to a view-change notifier. In `onCreate` it installs its own notifier as the current one,
 * injects the managers, runs the parent `onCreate`, then restores the previous notifier. Any views
 * registered during that window attach to this activity's notifier. Each `setContentView` overload
 * fires that notifier after the content is set.
 */
package com.drabenex.apalabrados.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.shop.ShopManager_;
import com.drabenex.tools.logging.AnalyticsLogger_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountActivity_
    extends AccountActivity
    implements HasViews
{

    public View findViewById(int id) { return super.findViewById(id); }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle saved) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are filled before `super.onCreate` so the base activity's creation can already
        // use the managers.
        init_(saved);
        super.onCreate(saved);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(this);
        mShopManager = ShopManager_.getInstance_(this);
        mAnalyticsManager = ApalabradosAnalyticsManager_.getInstance_(this);
        mCredentialsManager = CredentialsManager_.getInstance_(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On SDK levels below 5, the first back key-down without repeats calls
                // `onBackPressed` directly. The event is still passed to the parent afterwards.
                if (SdkVersionHelper.getSdkInt() < 5) {
                    if (event.getRepeatCount() == 0) {
                        this.onBackPressed();
                    }
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
