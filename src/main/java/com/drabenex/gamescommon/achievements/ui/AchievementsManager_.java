/*
 * Wires AchievementsManager's inherited dependencies from a Context and moves two of its calls
 * onto other threads. fetchAchievements runs the parent's fetch as a BackgroundExecutor task.
 * onAchievementsReceived reposts the parent's delivery to the main looper, so the listener runs on
 * the UI thread. The constructor fills every inherited field before it calls afterInject.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabenex.gamescommon.datasource.client.CommonClient_;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.api.datasource.RequestLogger_;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.tools.utils.AppUtils_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public final class AchievementsManager_
    extends AchievementsManager
{

    private Context context_;
    /**
     * Bound to the main looper when the object is built, so posted runnables run on the UI thread
     * whatever thread created this manager.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private AchievementsManager_(Context context) {
        context_ = context;
        init_();
    }

    public static AchievementsManager_ getInstance_(Context context) {
        // Nothing is cached: every call builds a new instance with its own client and
        // dependencies.
        return new AchievementsManager_(context);
    }

    private void init_() {
        mClient = new CommonClient_(context_);
        mContext = context_;
        mAppUtils = AppUtils_.getInstance_(context_);
        mRequestLogger = RequestLogger_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mLoginDataSource = LoginDataSource_.getInstance_(context_);
        mURLManager = URLManager_.getInstance_(context_);
        // Called last so afterInject can rely on all the fields assigned above.
        afterInject();
    }

    @Override
    void fetchAchievements(final IAchievementsListener listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    AchievementsManager_.super.fetchAchievements(listener);
                } catch (Throwable e) {
                    // Any failure in the background fetch goes to the process's default
                    // uncaught-exception handler instead of being lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onAchievementsReceived(final IAchievementsListener listener, final List<AchievementDTO> achievements) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Runs later on the main thread with the same list reference the worker passed in.
                AchievementsManager_.super.onAchievementsReceived(listener, achievements);
            }
        });
    }

}
