/*
 * Lazily builds one process-wide CommonAppData and wires its login data source and persistence
 * manager from their own singletons. Every later call returns the same instance, whatever context
 * it is given.
 */
package com.drabenex.gamescommon.config;

import android.content.Context;

import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonAppData_
        extends CommonAppData {

    private static CommonAppData_ instance_;
    private Context context_;

    private CommonAppData_(Context context) {
        context_ = context;
    }

    public static CommonAppData_ getInstance_(Context context) {
        if (instance_ == null) {
            // The static current notifier is cleared while building and restored afterward.
            // Anything created inside init_ therefore does not register with a notifier a caller
            // had active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is kept, so the singleton does not hold on to an
            // Activity.
            instance_ = new CommonAppData_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mLoginDataSource = LoginDataSource_.getInstance_(context_);
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(context_);
    }
}
