/*
 * Subclass of NewGameActivity that fills in the activity's dependencies and its "languages" intent
 * extra, and tells view listeners whenever a content view is set. onCreate runs init_ before the
 * parent's onCreate, so the parent already sees mDataSource, mAnalyticsManager, mAnalyticsLogger,
 * mPreferences and languages set. During that time this activity's own notifier is the current
 * one, so any view-aware bean created then registers with it. The previous notifier is restored
 * afterwards. Each setContentView overload calls the parent first and then notifies, so listeners
 * only run once the views exist. setIntent reads the extras again so that languages follows the
 * newest intent.
 */
package com.drabenex.apalabrados.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.tools.logging.AnalyticsLogger_;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewGameActivity_
    extends NewGameActivity
    implements HasViews
{

    public View findViewById(int id) { return super.findViewById(id); }

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewGameActivity_() {
    }

    private void init_(Bundle savedInstanceState) {
        // Each dependency comes from its type's getInstance_, which is handed this activity as the
        // context.
        mDataSource = ApalabradosDataSource_.getInstance_(this);
        mAnalyticsManager = ApalabradosAnalyticsManager_.getInstance_(this);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(this);
        mPreferences = DrabenexGamesPreferences_.getInstance_(this);
        // Extras are read here, before super.onCreate, so the parent's onCreate can already use
        // languages.
        injectExtras_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5 the first press of the back key is routed to onBackPressed by
        // hand, since onBackPressed was added in API level 5. Held-down repeats, where the repeat
        // count is above 0, are ignored. The event is still passed on to the parent afterwards.
        if (((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notify only after the parent has inflated or attached the views, so listeners can look
        // them up by id.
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Without this call, languages would keep the value from the intent that started the
        // activity.
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // No extras or no "languages" key leaves languages unchanged rather than setting it to
        // null.
        if (extras_!= null) {
            if (extras_.containsKey("languages")) {
                languages = extras_.getStringArrayList("languages");
            }
        }
    }

}
