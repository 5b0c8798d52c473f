/*
 * Analytics event with the fixed id "login_contact_support" and no parameters.
 */
package com.drabenex.gamescommon.analyticsevent;

public class CustomerSupportEvent extends CommonBaseEvent{
    
    public CustomerSupportEvent() {
        this.setEventId("login_contact_support");
    }
}
