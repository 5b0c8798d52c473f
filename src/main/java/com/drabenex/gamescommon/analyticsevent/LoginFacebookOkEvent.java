/*
 * Analytics event "login_fb_ok" for a Facebook login, carrying the given "result" parameter.
 */
package com.drabenex.gamescommon.analyticsevent;

public class LoginFacebookOkEvent extends CommonBaseEvent {
    
    public LoginFacebookOkEvent(String result) {
        this.setEventId("login_fb_ok");
        this.setParameter("result", result);
    }
}
