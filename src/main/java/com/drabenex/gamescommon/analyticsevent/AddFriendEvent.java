/*
 * Analytics event with the fixed id "add_friend" and an optional "from" parameter.
 */
package com.drabenex.gamescommon.analyticsevent;

public class AddFriendEvent extends CommonBaseEvent{
    
    public AddFriendEvent() {
        this.setEventId("add_friend");
    }
    
    public void setFrom(String from) {
        this.setParameter("from", from);
    }
}
