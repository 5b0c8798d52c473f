/*
 * Holds the single process-wide ErrorMapper_, created from the application context on the first
 * getInstance_ call. init_ then sets mContext to that context and mAnalyticsLogger to the shared
 * AnalyticsLogger_, the two fields getErrorString and tagExceptionEvent rely on.
 */
package com.drabenex.tools.errormapper;

import android.content.Context;

import com.drabenex.tools.logging.AnalyticsLogger_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ErrorMapper_
        extends ErrorMapper
{

    private static ErrorMapper_ instance_;
    private Context context_;

    private ErrorMapper_(Context context) {
        context_ = context;
    }

    public static ErrorMapper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is null while the instance is built and wired, and the previous one is
            // restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ErrorMapper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        // AnalyticsLogger_ is fetched with the same application context.
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(context_);
    }

}
