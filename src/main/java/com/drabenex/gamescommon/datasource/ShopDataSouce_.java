/*
 * Supplies the single shared ShopDataSouce_, built on first use from the application context.
 * init_ assigns the client and each collaborator before calling afterInject, which needs
 * shopClient to be set.
 */
package com.drabenex.gamescommon.datasource;

import android.content.Context;

import com.drabenex.gamescommon.datasource.client.ShopClient_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.api.datasource.RequestLogger_;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.tools.utils.AppUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopDataSouce_ extends ShopDataSouce {

    private ShopDataSouce_(Context context) {
        // Set first, because each assignment in init_ uses it.
        mContext = context;
    }

    private void init_() {
        shopClient = new ShopClient_(mContext);
        mRequestLogger = RequestLogger_.getInstance_(mContext);
        mAppUtils = AppUtils_.getInstance_(mContext);
        mLoginDataSource = LoginDataSource_.getInstance_(mContext);
        mCredentialsManager = CredentialsManager_.getInstance_(mContext);
        urlManager = URLManager_.getInstance_(mContext);
        afterInject();
    }

    private static ShopDataSouce_ instance_;

    /**
     * Later calls return the first instance and ignore their context argument. The view-change
     * notifier is cleared while the object is built and restored afterwards.
     */
    public static ShopDataSouce_ getInstance_(final Context context_) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ShopDataSouce_(context_.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

}
