/*
 * Keeps one RackStateManager per process, built from the application context, so later calls
 * return that same instance whatever context they pass.
 */
package com.drabenex.apalabrados;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RackStateManager_
    extends RackStateManager
{

    private Context context_;
    private static RackStateManager_ instance_;

    private RackStateManager_(Context context) {
        context_ = context;
    }

    public static RackStateManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new RackStateManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Hands the stored application context to the inherited field that the base class reads.
        context = context_;
    }

}
