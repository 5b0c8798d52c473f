/*
 * Keeps one CredentialsManager per process, built on the application context at the first
 * getInstance_ call and returned by every later one.
 */
package com.drabenex.gamescommon.login.datasource;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CredentialsManager_
    extends CredentialsManager
{

    private static CredentialsManager_ instance_;
    private Context context_;

    private CredentialsManager_(Context context) {
        context_ = context;
    }

    public static CredentialsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // init_ runs with no view-change notifier installed; the caller's notifier is put back
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CredentialsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Must come before afterInject, which opens the preferences from mContext.
        mContext = context_;
        afterInject();
    }

}
