/*
 * Supplies the single shared DtoPersistanceManager_, created on first use from the application
 * context. afterInject runs right after the context is set, so the cache map exists before any
 * caller receives the instance.
 */
package com.drabenex.gamescommon.datasource;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DtoPersistanceManager_ extends DtoPersistanceManager {

    private DtoPersistanceManager_(Context context) {
        mContext = context;
    }

    private void init_() {
        afterInject();
    }

    private static DtoPersistanceManager_ instance_;

    public static DtoPersistanceManager_ getInstance_(final Context context_) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DtoPersistanceManager_(context_.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

}
