/*
 * Builds a share event for all ANALYTICS_ALL types, tagged with "from" and "network" parameters.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

public class ShareEvent extends BaseAnalyticsEvent {
    /**
     * Holds the id given to the constructor; getEventId returns this field rather than anything
     * kept by the base class.
     */
    private String eventId;

    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_ALL;
    }

    @Override
    public String getEventId() {
        return this.eventId;
    }

    public ShareEvent(String eventId) {
        this.eventId = eventId;
    }

    public void setFrom(String from) {
        setParameter("from", from);
    }

    public void setNetwork(String network) {
        setParameter("network", network);
    }
}
