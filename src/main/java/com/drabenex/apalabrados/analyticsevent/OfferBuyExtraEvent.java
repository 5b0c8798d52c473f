/*
 * Builds an extra-offer event for all ANALYTICS_ALL types with type, game and language parameters.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

import java.util.Locale;

public class OfferBuyExtraEvent extends BaseAnalyticsEvent {


    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_ALL;
    }

    public void setType(String type) {
        setParameter("type", type);
    }

    public void setGame(String game) {
        setParameter("game", game);
    }

    public void setLanguage (String language) {
        setParameter("language", language);
    }

    /**
     * The id is fixed to "offer_validation" through setEventId rather than a getEventId override,
     * and language starts from the default locale.
     */
    public OfferBuyExtraEvent (){
        setEventId("offer_validation");
        setLanguage(Locale.getDefault().getLanguage());
    }

}
