/*
 * Supplies one FacebookManager per process: getInstance_ builds it on the application context,
 * sets mContext and runs afterInject, and later calls return the same instance. logout is moved
 * onto a background thread through BackgroundExecutor.
 */
package com.drabenex.tools.social.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FacebookManager_ extends FacebookManager {

    private static FacebookManager_ instance_;

    private Context context_;

    private Handler handler_ = new Handler(Looper.getMainLooper());

    private FacebookManager_(Context context) {
        context_ = context;
    }

    public static FacebookManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored instead of the caller's context, so an activity
            // passed in is not held.
            instance_ = new FacebookManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        afterInject();
    }

    @Override
    public void logout() {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0, "") {
                    @Override
                    public void execute() {
                        try {
                            FacebookManager_.super.logout();
                        } catch (Throwable e) {
                            // Throwables that escape logout, which itself catches Exception, are
                            // handed to the default uncaught exception handler.
                            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                            handler.uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );

    }
}
