/*
 * Builds a TermsOfUseService with an analytics-backed DefaultTermsOfUseTracker, both using the
 * given Context; each call returns a new service.
 */
package com.drabenex.gamescommon.gdpr;

import android.content.Context;

public class TermsOfUseServiceFactory {

    public static TermsOfUseService instance(Context context) {
        DefaultTermsOfUseTracker tracker = new DefaultTermsOfUseTracker(context);
        return new TermsOfUseService(context, tracker);
    }

}
