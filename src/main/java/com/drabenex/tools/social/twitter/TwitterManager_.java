/*
 * Lazily creates one shared TwitterManager bound to the application context rather than the
 * caller's context, so it does not hold on to an activity.
 */
package com.drabenex.tools.social.twitter;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TwitterManager_
        extends TwitterManager
{

    private Context context_;
    private static TwitterManager_ instance_;

    private TwitterManager_(Context context) {
        context_ = context;
    }

    public static TwitterManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is cleared while the instance is built and then restored, so
            // building it does not touch the caller's notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new TwitterManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // context is set before afterInject, so that hook can use it.
        context = context_;
        afterInject();
    }

}
