/*
 * Lazily builds one shared FlurryManager bound to the application context. It sets mContext before
 * calling afterInject, so that setup can use the context.
 */
package com.drabenex.tools.logging.flurry;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlurryManager_
        extends FlurryManager {

    private static FlurryManager_ instance_;
    private Context context_;

    private FlurryManager_(Context context) {
        context_ = context;
    }

    public static FlurryManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is swapped out during construction and restored
            // afterwards, so building the singleton registers nothing with it.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Taking the application context keeps the long-lived instance from retaining whatever
            // context the first caller passed.
            instance_ = new FlurryManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        afterInject();
    }

}
