/*
 * Builds the "move_action" event for all ANALYTICS_ALL types, with one caller-supplied action
 * string as its only parameter and no language.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

public class MoveActionEvent extends BaseAnalyticsEvent {
    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_ALL;
    }

    @Override
    public String getEventId() {
        return "move_action";
    }

    public void setAction(String action) {
        setParameter("action", action);
    }
}
