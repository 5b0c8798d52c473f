/*
 * Holds one application-wide APIHelper, created on the first getInstance_ call, with its context
 * and data-source fields taken from their own shared instances. It keeps the application context
 * rather than the caller's, so the instance does not hold on to an activity.
 */
package com.drabenex.apalabrados;

import android.content.Context;

import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.gamescommon.datasource.ShopDataSouce_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class APIHelper_
    extends APIHelper
{

    private Context context_;
    private static APIHelper_ instance_;

    private APIHelper_(Context context) {
        context_ = context;
    }

    public static APIHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view notifier is cleared while the helper is built and restored afterwards, so
            // this set-up registers nothing with a screen that may be under construction.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new APIHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mShopDataSource = ShopDataSouce_.getInstance_(context_);
        mApalabradosDataSource = ApalabradosDataSource_.getInstance_(context_);
    }

}
