/*
 * Gives CommonBaseEvent an event id supplied by the caller, adding nothing else.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.gamescommon.analyticsevent.CommonBaseEvent;

public class TemporalEvent extends CommonBaseEvent {

    public TemporalEvent(String eventId) {
        this.setEventId(eventId);
    }
}
