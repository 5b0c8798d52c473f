/*
 * Builds one shared LoginDataSource on the first request and reuses it afterwards. Creation fills
 * the inherited fields with three new login clients and shared collaborator instances, all built
 * from the application context, and only then runs the afterInject hook.
 */
package com.drabenex.gamescommon.login.datasource;

import android.content.Context;

import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.datasource.NotificationDataSource_;
import com.drabenex.gamescommon.login.datasource.client.HttpsCookieLoginClient_;
import com.drabenex.gamescommon.login.datasource.client.HttpsLoginClient_;
import com.drabenex.gamescommon.login.datasource.client.LoginClient_;
import com.drabenex.tools.api.datasource.RequestLogger_;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.social.facebook.FacebookManager_;
import com.drabenex.tools.utils.AppUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginDataSource_
    extends LoginDataSource
{

    /**
     * Holds the single instance and stays null until the first getInstance_ call.
     */
    private static LoginDataSource_ instance_;
    private Context context_;

    private LoginDataSource_(Context context) {
        context_ = context;
    }

    /**
     * The context argument matters only on the first call, because later calls return the stored
     * instance and ignore it.
     */
    public static LoginDataSource_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the active view-change notifier while the instance is built and puts the
            // previous one back afterwards, so construction does not register with the caller's
            // notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LoginDataSource_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mHttpsApiClient = new HttpsLoginClient_(context_);
        mHttpsCookieClient = new HttpsCookieLoginClient_(context_);
        mApiClient = new LoginClient_(context_);
        mContext = context_;
        mRequestLogger = RequestLogger_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        mURLManager = URLManager_.getInstance_(context_);
        mFacebookManager = FacebookManager_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(context_);
        mSharedPreferences = DrabenexGamesPreferences_.getInstance_(context_);
        mNotificationDataSource = NotificationDataSource_.getInstance_(context_);
        // Runs last so that the hook sees every field already set.
        afterInject();
    }

}
