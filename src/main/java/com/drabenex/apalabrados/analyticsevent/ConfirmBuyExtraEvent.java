/*
 * Builds the "confirm_buy_extra" event for all ANALYTICS_ALL types, carrying extra type, game,
 * power-up type and language; the constructor presets language from the default locale, and each
 * setter adds one string parameter under its fixed key.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

import java.util.Locale;

public class ConfirmBuyExtraEvent extends BaseAnalyticsEvent {

    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_ALL;
    }

    @Override
    public String getEventId() {
        return "confirm_buy_extra";
    }

    public void setType(String type) {
        setParameter("type", type);
    }

    public void setGame(String game) {
        setParameter("game", game);
    }

    public void setLanguage(String language) {
        setParameter("language", language);
    }

    public void setPowerUpType(String powerUpType) {setParameter("pu_type", powerUpType);}

    public ConfirmBuyExtraEvent() {
        setLanguage(Locale.getDefault().getLanguage());
    }
}
