/*
 * Analytics event with the fixed id "login_fb_failed" and no parameters.
 */
package com.drabenex.gamescommon.analyticsevent;

public class LoginFacebookFailedEvent extends CommonBaseEvent {

    public LoginFacebookFailedEvent() {
        this.setEventId("login_fb_failed");
    }
}
