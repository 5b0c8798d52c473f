/*
 * Analytics event with the fixed id "follow" and no parameters.
 */
package com.drabenex.gamescommon.analyticsevent;

public class FollowEvent extends CommonBaseEvent{
    
    public FollowEvent() {
        this.setEventId("follow");
    }
}
