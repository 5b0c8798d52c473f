package com.drabenex.gamescommon.analyticsevent;

/**
 *  This event is registered when a guest user signs up.
 */
public class GuestSignupEvent extends CommonBaseEvent {

    /**
     * The id is fixed by override, so it never depends on setEventId.
     */
    @Override
    public String getEventId() {
        return "guest_signup";
    }

    public void setType(String type) {
        this.setParameter("type", type);
    }
}
