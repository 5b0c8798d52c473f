/*
 * Keeps one SkinManager per process and connects it to its collaborators, using the application
 * context for all of them, before it is used.
 */
package com.drabenex.apalabrados;

import android.content.Context;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SkinManager_
    extends SkinManager
{

    private Context context_;
    private static SkinManager_ instance_;

    private SkinManager_(Context context) {
        context_ = context;
    }

    public static SkinManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SkinManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * The order matters: init reads context and credentialsManager.getUserId(), so both must be
     * assigned before init is called. The analytics manager must also be set before
     * setAvailableSkins can run.
     */
    private void init_() {
        context = context_;
        credentialsManager = CredentialsManager_.getInstance_(context_);
        apalabradosAnalyticsManager = ApalabradosAnalyticsManager_.getInstance_(context_);
        apalabradosDataSource = ApalabradosDataSource_.getInstance_(context_);
        init();
    }

}
