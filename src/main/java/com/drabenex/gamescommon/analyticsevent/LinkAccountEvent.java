/*
 * Analytics event for linking an account, with the id "link_account" and optional parameters for
 * its origin, link type and user type.
 */
package com.drabenex.gamescommon.analyticsevent;

public class LinkAccountEvent  extends CommonBaseEvent {
    /**
     * The id is fixed by overriding getEventId rather than by calling setEventId in a constructor.
     */
    @Override
    public String getEventId() {
        return "link_account";
    }

    public void setFrom(String where) {
        this.setParameter("from", where);
    }

    public void setType(String type) {
        this.setParameter("type", type);
    }

    public void setUserType(String userType) {
        this.setParameter("user_type", userType);
    }
}
