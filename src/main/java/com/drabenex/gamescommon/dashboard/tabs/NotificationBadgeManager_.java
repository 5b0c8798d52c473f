/*
 * Lazily creates one shared NotificationBadgeManager and returns it to every caller, so all badge
 * views share the same counts.
 */
package com.drabenex.gamescommon.dashboard.tabs;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NotificationBadgeManager_
    extends NotificationBadgeManager
{

    private static NotificationBadgeManager_ instance_;
    private Context context_;

    private NotificationBadgeManager_(Context context) {
        context_ = context;
    }

    public static NotificationBadgeManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Stores the application context rather than the caller's context, so the shared
            // instance does not hold a reference to an activity.
            instance_ = new NotificationBadgeManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
