/*
 * Builds the "coins_won" event for all ANALYTICS_ALL types with amount, type and language string
 * parameters.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

import java.util.Locale;

public class WonCoinsEvent extends BaseAnalyticsEvent {

    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_ALL;
    }

    @Override
    public String getEventId() {
        return "coins_won";
    }

    public void setAmount(String amount) {
        setParameter("amount", amount);
    }

    public void setType(String type) {
        setParameter("type", type);
    }

    /**
     * Language is preset from the default locale's language code; calling setLanguage afterwards
     * passes a new value under the same "language" key.
     */
    public WonCoinsEvent() {
        setLanguage(Locale.getDefault().getLanguage());
    }

    public void setLanguage (String language) {
        setParameter("language", language);
    }

}
