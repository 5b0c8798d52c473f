/*
 * Lazily creates one RecentlySearchedManager bound to the application context. It sets mContext
 * and then runs afterInject, so the stored list is loaded before first use.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecentlySearchedManager_ extends RecentlySearchedManager {
    private Context context;
    private static RecentlySearchedManager_ instance;

    private RecentlySearchedManager_(Context context) {
        this.context = context;
    }

    public static RecentlySearchedManager_ getInstance_(Context context) {
        if (instance == null) {
            // The global view notifier is cleared while this non-view object is built and restored
            // afterwards, so nothing registers with the notifier that was active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new RecentlySearchedManager_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
        mContext = context;
        afterInject();
    }

}
