/*
 * Analytics event with the fixed id "logout" and no parameters.
 */
package com.drabenex.gamescommon.analyticsevent;

public class LogoutEvent extends CommonBaseEvent{
    
    public LogoutEvent() {
        this.setEventId("logout");
    }
}
