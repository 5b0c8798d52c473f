/*
 * Common base for the game analytics events: getAnalyticsTypes returns the Flurry type set, so
 * each event that extends it goes to Flurry unless it overrides this method.
 */
package com.drabenex.gamescommon.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

public abstract class CommonBaseEvent extends BaseAnalyticsEvent {

    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_FLURRY;
    }
}
