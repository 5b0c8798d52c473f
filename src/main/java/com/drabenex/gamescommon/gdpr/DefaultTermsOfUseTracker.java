/*
 * Reports the three terms-of-use popup events (shown, terms clicked, accepted) as custom analytics
 * events, each method passing the stored Context and a fixed CommonUserInfoKeys key to
 * UserInfoAnalytics.trackCustomEvent.
 */
package com.drabenex.gamescommon.gdpr;

import android.content.Context;

import com.drabenex.gamescommon.analytics.CommonUserInfoKeys;
import com.drabenex.useranalytics.UserInfoAnalytics;

public class DefaultTermsOfUseTracker implements TermsOfUseTracker {

    /**
     * Held for the tracker's lifetime and handed to every analytics call.
     */
    private final Context context;

    public DefaultTermsOfUseTracker(Context context) {
        this.context = context;
    }

    @Override
    public void trackAcceptTerms() {
        UserInfoAnalytics.trackCustomEvent(context, CommonUserInfoKeys.GDPR_ACCEPT_TERMS);
    }

    @Override
    public void trackShowPopup() {
        UserInfoAnalytics.trackCustomEvent(context, CommonUserInfoKeys.GDPR_SHOW_POPUP);
    }

    @Override
    public void trackTermsClicked() {
        UserInfoAnalytics.trackCustomEvent(context, CommonUserInfoKeys.GDPR_CLICK_TERMS);

    }
}
