/*
 * Holds the single process-wide AppUtils_, created on the first getInstance_ call. init_ sets
 * mContext to the application context, so the device-type and PRO checks can reach the
 * Application.
 */
package com.drabenex.tools.utils;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppUtils_
        extends AppUtils
{

    private static AppUtils_ instance_;
    private Context context_;

    private AppUtils_(Context context) {
        context_ = context;
    }

    public static AppUtils_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored, so the long-lived instance holds no activity.
            instance_ = new AppUtils_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
    }

}
