/*
 * Analytics event with the fixed id "invite" and no parameters.
 */
package com.drabenex.gamescommon.analyticsevent;

public class InviteEvent extends CommonBaseEvent{
    
    public InviteEvent() {
        this.setEventId("invite");
    }
}
