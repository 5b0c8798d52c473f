/*
 * Keeps one process-wide URLManager_ built lazily: the first getInstance_ call creates it and runs
 * init_, which sets nothing here, and every later call returns that same object.
 */
package com.drabenex.tools.api.datasource;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class URLManager_
        extends URLManager
{

    private static URLManager_ instance_;
    private Context context_;

    private URLManager_(Context context) {
        context_ = context;
    }

    public static URLManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null while the instance is built and initialised,
            // then the caller's notifier is put back.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the caller's, so the long-lived instance
            // does not hold an activity.
            instance_ = new URLManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
