/*
 * Keeps one ApalabradosDataSource for the whole process and supplies all its collaborators.
 * getInstance_ builds the instance on the first call and returns the same object after that. The
 * init_ method fills the parent's fields with a new API client and shared singletons, then calls
 * afterInject.
 */
package com.drabenex.apalabrados.datasource;

import android.content.Context;

import com.drabenex.apalabrados.datasource.client.ApalabradosClient_;
import com.drabenex.gamescommon.config.CommonAppData_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.tools.api.datasource.RequestLogger_;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.tools.errormapper.ErrorMapper_;
import com.drabenex.tools.utils.AppUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApalabradosDataSource_ extends ApalabradosDataSource
{
    private Context context;
    private static ApalabradosDataSource_ instance_;

    private ApalabradosDataSource_(Context context)
    {
        this.context = context;
    }

    public static ApalabradosDataSource_ getInstance_(Context context)
    {
        if (instance_ == null) {
            // The current notifier is set aside during construction and put back afterwards, so
            // the notifier the caller had is unchanged once this returns.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored rather than the caller's context, so the singleton
            // is tied to the process and not to one Activity.
            instance_ = new ApalabradosDataSource_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mApiClient = new ApalabradosClient_(context);
        mContext = context;
        mLoginDataSource = LoginDataSource_.getInstance_(context);
        mRequestLogger = RequestLogger_.getInstance_(context);
        mCredentialsManager = CredentialsManager_.getInstance_(context);
        mAppUtils = AppUtils_.getInstance_(context);
        mURLManager = URLManager_.getInstance_(context);
        mCommonDataSource = CommonDataSource_.getInstance_(context);
        mErrorMapper = ErrorMapper_.getInstance_(context);
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(context);
        mCommonAppData = CommonAppData_.getInstance_(context);
        // afterInject runs last, so every field assigned above is already set when it runs.
        afterInject();
    }

}
