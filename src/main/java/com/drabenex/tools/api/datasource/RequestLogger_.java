/*
 * Creates one RequestLogger per process, built with the application context.
 */
package com.drabenex.tools.api.datasource;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RequestLogger_
        extends RequestLogger
{

    private static RequestLogger_ instance_;
    private Context context_;

    private RequestLogger_(Context context) {
        context_ = context;
    }

    public static RequestLogger_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored, so no Activity is kept alive.
            instance_ = new RequestLogger_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * No fields to inject.
     */
    private void init_() {
    }

}
