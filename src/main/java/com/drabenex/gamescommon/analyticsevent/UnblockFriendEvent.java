/*
 * Analytics event with id unblock_friend, with an optional from parameter set by setFrom.
 */
package com.drabenex.gamescommon.analyticsevent;

public class UnblockFriendEvent extends CommonBaseEvent {

	public UnblockFriendEvent() {
        super();
		setEventId("unblock_friend");
	}

    public void setFrom(String from){
        setParameter("from",from);
    }
}
