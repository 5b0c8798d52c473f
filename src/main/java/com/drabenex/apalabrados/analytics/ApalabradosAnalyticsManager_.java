/*
 * Provides a lazily created, process-wide single instance of the analytics manager bound to the
 * application context. init_ copies that context into the inherited field that tracking calls use.
 */
package com.drabenex.apalabrados.analytics;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApalabradosAnalyticsManager_
    extends ApalabradosAnalyticsManager
{

    private Context appContext;
    private static ApalabradosAnalyticsManager_ instance_;

    private ApalabradosAnalyticsManager_(Context context) {
        appContext = context;
    }

    public static ApalabradosAnalyticsManager_ getInstance_(Context context) {
        // There is no synchronization here, and only the context from the first call is used;
        // later calls get that same instance back.
        if (instance_ == null) {
            // Clears the AndroidAnnotations view-change notifier while the bean is built, then
            // restores the previous notifier afterward.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ApalabradosAnalyticsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = appContext;
    }

}
