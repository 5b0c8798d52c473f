/*
 * Builds the "check_word" event, routed to the ANALYTICS_FLURRY logger types instead of
 * ANALYTICS_ALL, with a result and a type parameter set by the caller.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

public class CheckWordEvent extends BaseAnalyticsEvent {

    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_FLURRY;
    }

    @Override
    public String getEventId() {
        return "check_word";
    }

    public void setResult(String result) {
        setParameter("result", result);
    }

    public void setType(String type) {
        setParameter("type", type);
    }

}
