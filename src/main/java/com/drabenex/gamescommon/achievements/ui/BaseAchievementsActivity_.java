/*
 * Subclass that wires the annotated fields of the base achievements activity. Both managers are
 * filled from their getInstance_ accessors before the base onCreate runs. Every content-view
 * change is reported to this activity's view-change notifier so bound listeners can look up views.
 * On very old platforms the back key is routed to onBackPressed.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseAchievementsActivity_
    extends BaseAchievementsActivity
    implements HasViews
{

    public View findViewById(int id) { return super.findViewById(id); }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed for the whole of setup, so listeners registered
        // during init_ and super.onCreate attach to it; the previous notifier is restored
        // afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The managers are assigned before super.onCreate, so the base class can use them while it
        // creates its content.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        mCredentialsManager = CredentialsManager_.getInstance_(this);
        mAchievementsManager = AchievementsManager_.getInstance_(this);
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

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Below SDK level 5 the platform does not call onBackPressed itself, so only the
                // first, non-repeated press calls it here; the event still goes on to
                // super.onKeyDown.
                if (SdkVersionHelper.getSdkInt() < 5) {
                    if (event.getRepeatCount() == 0) {
                        this.onBackPressed();
                    }
                }
        }
        return super.onKeyDown(keyCode, event);
    }

}
