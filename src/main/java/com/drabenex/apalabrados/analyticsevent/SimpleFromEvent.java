/*
 * Works like SimpleEvent, with a caller-chosen id sent to all ANALYTICS_ALL types, but adds an
 * optional "from" parameter.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

public class SimpleFromEvent extends BaseAnalyticsEvent {

    private String eventId;
    /**
     * Set only in the constructor, to ANALYTICS_ALL; nothing else changes it.
     */
    private AnalyticsLogger.Type[] analyticsTypes;

    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return analyticsTypes;
    }

    @Override
    public String getEventId() {
        return eventId;
    }

    public SimpleFromEvent(String eventId) {
        super();
        this.eventId = eventId;
        analyticsTypes = ANALYTICS_ALL;
    }

    public void setFrom(String from) {
        setParameter("from", from);
    }
}
