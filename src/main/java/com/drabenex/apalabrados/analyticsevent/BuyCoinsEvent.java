/*
 * Builds the "buy_coins" analytics event for every logger type in ANALYTICS_ALL, carrying the
 * purchased coin amount as a string and the device language.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

import java.util.Locale;

public class BuyCoinsEvent extends BaseAnalyticsEvent {

    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_ALL;
    }

    @Override
    public String getEventId() {
        return "buy_coins";
    }

    public void setBoughtCoins (String boughtCoins) {
        setParameter("bought", boughtCoins);
    }

    /**
     * Presets the language parameter from the default locale's language code, such as "es".
     */
    public BuyCoinsEvent() {
        setLanguage(Locale.getDefault().getLanguage());
    }

    public void setLanguage (String language) {
        setParameter("language", language);
    }
}
