/*
 * Supplies one shared, ready-wired ChatDataSource for the app and moves history updates off the
 * calling thread. The first getInstance_ call builds the object, assigns every dependency in init_
 * and then runs afterInject; later calls reuse it. updateHistoryIfOld queues the superclass logic
 * on BackgroundExecutor instead of running it inline.
 */
package com.drabenex.gamescommon.datasource;

import android.content.Context;

import com.drabenex.gamescommon.datasource.client.CommonClient_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.menu.friends.FriendsPanelDataManager_;
import com.drabenex.gamescommon.notification.NotificationListenerBinder_;
import com.drabenex.tools.api.datasource.RequestLogger_;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.tools.utils.AppUtils_;

import java.util.Date;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatDataSource_
    extends ChatDataSource
{

    private Context context_;
    private static ChatDataSource_ instance_;

    private ChatDataSource_(Context context) {
        context_ = context;
    }

    public static ChatDataSource_ getInstance_(Context context) {
        // Only the first call builds the instance, so the context passed on later calls is
        // ignored.
        if (instance_ == null) {
            // The shared notifier is cleared while the instance is built and the previous one is
            // put back afterward.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the caller's, since this object outlives
            // any single screen.
            instance_ = new ChatDataSource_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mClient = new CommonClient_(context_);
        mContext = context_;
        mLoginDataSource = LoginDataSource_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mRequestLogger = RequestLogger_.getInstance_(context_);
        mURLManager = URLManager_.getInstance_(context_);
        mNotificationListenerBinder = NotificationListenerBinder_.getInstance_(context_);
        mFriendsPanelDataManager = FriendsPanelDataManager_.getInstance_(context_);
        // afterInject runs only once every field above has been assigned.
        afterInject();
    }

    @Override
    public void updateHistoryIfOld(final Long userId, final Date lastActivityDate, final ChatDataSource.OnUpdateFinishedListener listener) {
        // The call returns at once, and the superclass update runs later on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ChatDataSource_.super.updateHistoryIfOld(userId, lastActivityDate, listener);
                } catch (Throwable e) {
                    // Any failure in the background task is handed to the thread's default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
