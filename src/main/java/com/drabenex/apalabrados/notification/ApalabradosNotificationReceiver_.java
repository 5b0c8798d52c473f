/*
 * Subclass that fills in the receiver's collaborators and moves status bar notification building
 * onto a background thread. Each broadcast first stores the context, then looks up the listener
 * binder, preferences and notification data source singletons, and only then hands control to the
 * base receiver, so these fields are set before any base logic reads them. Asynchronous creation
 * wraps the base method in a BackgroundExecutor task.
 */
package com.drabenex.apalabrados.notification;

import android.content.Context;
import android.content.Intent;

import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.datasource.NotificationDataSource_;
import com.drabenex.gamescommon.notification.NotificationListenerBinder_;
import com.drabenex.gamescommon.notification.type.BaseNotificationType;

import org.androidannotations.api.BackgroundExecutor;

public final class ApalabradosNotificationReceiver_
    extends ApalabradosNotificationReceiver
{

    private Context context_;

    /**
     * Runs on every broadcast because the context only becomes known when onReceive is called.
     */
    private void init_() {
        mNotificationListenerBinder = NotificationListenerBinder_.getInstance_(context_);
        mPreferences = DrabenexGamesPreferences_.getInstance_(context_);
        mNotificationDataSource = NotificationDataSource_.getInstance_(context_);
    }

    @Override
    public void createStatusBarNotificationAsync(final Context context, final BaseNotificationType notificationType, final com.drabenex.gamescommon.notification.NotificationReceiver.INotificationCallback callback) {
        // The task has no id, no delay and no serial group, so it runs as soon as the executor can
        // take it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ApalabradosNotificationReceiver_.super.createStatusBarNotificationAsync(context, notificationType, callback);
                } catch (Throwable e) {
                    // A failure goes to the default uncaught exception handler so it is not
                    // silently swallowed inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                        Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context must be stored before init_(), because the singleton lookups use it.
        this.context_ = context;
        init_();
        super.onReceive(context, intent);
        intent.getAction();
        intent.getScheme();
    }

}
