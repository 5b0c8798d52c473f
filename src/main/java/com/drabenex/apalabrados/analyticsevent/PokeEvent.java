/*
 * Builds the "poke" event for all ANALYTICS_ALL types, carrying one "from" parameter that the
 * caller sets with setFrom.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

public class PokeEvent extends BaseAnalyticsEvent {

    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_ALL;
    }

    @Override
    public String getEventId() {
        return "poke";
    }

    public void setFrom (String from)   {
        setParameter("from", from);
    }
}
