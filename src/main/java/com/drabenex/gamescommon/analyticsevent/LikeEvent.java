/*
 * Analytics event with the fixed id "like" and no parameters.
 */
package com.drabenex.gamescommon.analyticsevent;

public class LikeEvent extends CommonBaseEvent{
    
    public LikeEvent() {
        this.setEventId("like");
    }
}
