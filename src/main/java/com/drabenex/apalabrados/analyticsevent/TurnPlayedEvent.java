/*
 * Builds a turn-played event with a caller-chosen id, sent only to ANALYTICS_FLURRY types,
 * carrying tile count and play type.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

public class TurnPlayedEvent extends BaseAnalyticsEvent {

    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_FLURRY;
    }

    public TurnPlayedEvent(String eventId) {
        super();
        setEventId(eventId);
    }

    /**
     * The count is stored as its decimal string; for example, 7 becomes "7".
     */
    public void setTileAmount(int tileAmount) {
        setParameter("tile_amount", String.valueOf(tileAmount));
    }

    public void setType(String type) {
        setParameter("type", type);
    }

}
