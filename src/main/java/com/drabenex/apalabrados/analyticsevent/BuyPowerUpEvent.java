/*
 * Builds a power-up purchase event whose id the caller picks, tagged with game, power-up type and
 * device language, for all ANALYTICS_ALL logger types.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

import java.util.Locale;

public class BuyPowerUpEvent extends BaseAnalyticsEvent {

    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_ALL;
    }

    public void setGame(String game) {
        setParameter("game", game);
    }

    public void setPowerUpType(String powerUpType) {
        setParameter("pu_type", powerUpType);
    }

    /**
     * getEventId is not overridden here, so the id comes only from this setEventId call; language
     * starts as the default locale's language code.
     */
    public BuyPowerUpEvent(String eventID) {
        setEventId(eventID);
        setLanguage(Locale.getDefault().getLanguage());
    }

    public void setLanguage (String language) {
        setParameter("language", language);
    }
}
