/*
 * Builds the "open_link" event for all ANALYTICS_ALL types, with a single caller-supplied type
 * string as its parameter.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

public class OpenLinkEvent extends BaseAnalyticsEvent {

    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_ALL;
    }

    @Override
    public String getEventId() {
        return "open_link";
    }

    public void setType(String type) {
        setParameter("type", type);
    }

}
