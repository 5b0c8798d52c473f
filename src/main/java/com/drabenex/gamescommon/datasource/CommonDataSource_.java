/*
 * Builds the single shared CommonDataSource_ on first request, wiring each collaborator from the
 * application context and then running afterInject. Ad requests are pushed onto a background
 * executor, and their completion is handed back to the main thread through a Handler. The
 * superclass logic for finishing a request therefore runs on the main looper, while the request
 * itself runs off it.
 */
package com.drabenex.gamescommon.datasource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabenex.gamescommon.datasource.client.CommonClient_;
import com.drabenex.gamescommon.datasource.dto.AdsDTO;
import com.drabenex.gamescommon.findfriend.FriendsManager_;
import com.drabenex.gamescommon.findfriend.RecentlySearchedManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.mediation.MediationManager_;
import com.drabenex.tools.api.datasource.RequestLogger_;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.tools.utils.AppUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonDataSource_ extends CommonDataSource {
    /**
     * Created once by getInstance_ and never cleared in this class.
     */
    private static CommonDataSource_ instance_;
    private Context context_;
    /**
     * Bound to the main looper when the object is built, so posted runnables run on the UI thread
     * whatever thread posts them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private CommonDataSource_(Context context) {
        context_ = context;
    }

    /**
     * Only the first call's context is used, reduced to its application context so the static
     * instance keeps no Activity alive. Later calls return the same object and ignore their
     * argument. The view-change notifier is set to null while the object is built and restored
     * afterwards.
     */
    public static CommonDataSource_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                    .replaceNotifier(null);
            instance_ = new CommonDataSource_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mClient = new CommonClient_(context_);
        mContext = context_;
        mAppUtils = AppUtils_.getInstance_(context_);
        mRequestLogger = RequestLogger_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mLoginDataSource = LoginDataSource_.getInstance_(context_);
        shopDataSouce = ShopDataSouce_.getInstance_(context_);
        mURLManager = URLManager_.getInstance_(context_);
        mMediationManager = MediationManager_.getInstance_(context_);
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(context_);
        mRecentlyManager = RecentlySearchedManager_.getInstance_(context_);
        mfriendsManager = FriendsManager_.getInstance_(context_);
        // Runs after every field above is assigned, so code in afterInject can rely on each of
        // them being set.
        afterInject();
    }

    @Override
    public <T extends AdsDTO> void fireAdsRequest(final T adsBaseDTO, final Class<T> dtoClass, final IRunnable<T> runnable, final IAdsRequestCallback callback) {
        // Queues fireAdsRequest_ with no delay and returns at once, so the caller's thread never
        // waits on the request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    fireAdsRequest_(adsBaseDTO, dtoClass, runnable, callback);
                } catch (Throwable e) {
                    // Any throwable, checked or not, is passed to the process's default
                    // uncaught-exception handler instead of being lost inside the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });

    }

    @Override
    public void onAdsRequestFinished(final IAdsRequestCallback callback, final String errorCode) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // Calls the superclass version, not this override, on the main thread. Calling
                // onAdsRequestFinished here instead would post the same runnable again without
                // end.
                CommonDataSource_.super.onAdsRequestFinished(callback, errorCode);

            }
        });
    }

}
