/*
 * Analytics event with the fixed id "block_friend" and an optional "from" parameter set through
 * setFrom.
 */
package com.drabenex.gamescommon.analyticsevent;

public class BlockFriendEvent extends CommonBaseEvent{
    
    public BlockFriendEvent() {
        this.setEventId("block_friend");
    }
    
    public void setFrom(String from) {
        this.setParameter("from", from);
    }
}
