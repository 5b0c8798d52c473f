/*
 * Login analytics event: the id defaults to "login" or comes from the caller, with an optional
 * single parameter given at construction and a "type" setter.
 */
package com.drabenex.gamescommon.analyticsevent;

public class LoginEvent extends CommonBaseEvent {

    public LoginEvent() {
        this.setEventId("login");
    }
    
    public LoginEvent(String eventId){
        this.setEventId(eventId);
    }
    
    public LoginEvent(String eventId, String attributeKey, String attributeValue) {
        this.setEventId(eventId);
        this.setParameter(attributeKey, attributeValue);
    }
    
    public static String getDomain(String email) {
        if(email.indexOf("@") != -1) {
            return email.substring(email.indexOf("@"));
        } else {
            return "error";
        }
    }

    public void setType(String loginType) {
        this.setParameter("type", loginType);
    }

}
