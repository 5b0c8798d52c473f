/*
 * Builds one ShopManager per process, injecting the context, the shop data source and app utils,
 * then runs afterInject. Later calls return the same instance whatever context they pass.
 */
package com.drabenex.gamescommon.shop;

import android.content.Context;

import com.drabenex.gamescommon.datasource.ShopDataSouce_;
import com.drabenex.tools.utils.AppUtils_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopManager_
        extends ShopManager {

    private Context context_;

    private static ShopManager_ instance_;

    private ShopManager_(Context context) {
        context_ = context;
    }

    public static ShopManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view notifier is cleared while the instance is built and restored afterwards, so
            // building it does not affect the caller's notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored instead of the caller's context, so the singleton
            // keeps no Activity alive.
            instance_ = new ShopManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        mShopDataSource = ShopDataSouce_.getInstance_(context_);
        mAppUtils = AppUtils_.getInstance_(context_);
        // afterInject runs last because it reads mContext, and getProductId reads mAppUtils.
        afterInject();
    }
}
