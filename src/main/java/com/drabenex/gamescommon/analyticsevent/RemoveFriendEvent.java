/*
 * Analytics event with id remove_friend, optionally carrying a from parameter set through setFrom.
 */
package com.drabenex.gamescommon.analyticsevent;

public class RemoveFriendEvent extends CommonBaseEvent {

    public RemoveFriendEvent() {
        super();
        setEventId("remove_friend");
    }

    public void setFrom(String from){
        setParameter("from",from);
    }
}
