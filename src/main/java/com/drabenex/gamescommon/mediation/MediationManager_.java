/*
 * Lazily builds one process-wide MediationManager bound to the application context. It sets the
 * context and the persistence manager, then calls afterInject.
 */
package com.drabenex.gamescommon.mediation;

import android.content.Context;

import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MediationManager_
    extends MediationManager
{

    private static MediationManager_ instance;
    private Context context;

    private MediationManager_(Context context) {
        this.context = context;
    }

    public static MediationManager_ getInstance_(Context context) {
        if (instance == null) {
            // No view notifier is active while the instance is built; the previous one is restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // A static field outlives activities, so only the application context is kept.
            instance = new MediationManager_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
        mContext = context;
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(context);
        afterInject();
    }

}
