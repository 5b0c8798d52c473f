package com.drabenex.tools.logging;

import android.content.Context;

import com.drabenex.tools.logging.flurry.FlurryManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Lazily builds one shared AnalyticsLogger bound to the application context. It gives the logger
 * the shared FlurryManager_ instance before calling afterInject.
 */
public final class AnalyticsLogger_
        extends AnalyticsLogger
{

    private static AnalyticsLogger_ instance_;
    private Context context_;

    private AnalyticsLogger_(Context context) {
        context_ = context;
    }

    public static AnalyticsLogger_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view-change notifier is set aside during construction and restored
            // afterwards, so building the singleton registers nothing with it.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is used so the long-lived singleton does not hold on to an
            // activity.
            instance_ = new AnalyticsLogger_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Assigned before afterInject so that afterInject can already use the Flurry manager.
        mFlurryManager = FlurryManager_.getInstance_(context_);
        afterInject();
    }

}
