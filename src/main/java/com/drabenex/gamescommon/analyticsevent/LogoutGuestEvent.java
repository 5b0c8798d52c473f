package com.drabenex.gamescommon.analyticsevent;

/**
 *  This event is registered when a guest user log out.
 */
public class LogoutGuestEvent extends CommonBaseEvent {

    /**
     * The id is fixed by override, matching the guest signup event.
     */
    @Override
    public String getEventId() {
        return "logout_guest";
    }

    /**
     * Records which option the guest chose when logging out.
     */
    public void setOptionsSelected(String option) {
        this.setParameter("option_selected", option);
    }
}
