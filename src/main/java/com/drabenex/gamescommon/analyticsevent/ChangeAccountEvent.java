/*
 * Analytics event whose id comes from the caller and is returned by overriding getEventId instead
 * of being set with setEventId.
 */
package com.drabenex.gamescommon.analyticsevent;

public class ChangeAccountEvent extends CommonBaseEvent{

    private String eventId;

    public ChangeAccountEvent(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getEventId() {
        return eventId;
    }

}
