/*
 * Analytics event "login_register_fb_ok" for a Facebook sign-up, carrying the given "result"
 * parameter.
 */
package com.drabenex.gamescommon.analyticsevent;

public class LoginRegisterFacebookEvent extends CommonBaseEvent {
    
    public LoginRegisterFacebookEvent(String result) {
        this.setEventId("login_register_fb_ok");
        this.setParameter("result", result);
    }
}
