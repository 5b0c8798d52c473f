/*
 * Analytics event for the forced-update prompt, whose id depends on whether the prompt was shown
 * or confirmed, plus the user's app version.
 */
package com.drabenex.gamescommon.analyticsevent;

public class ForceUpdateEvent extends CommonBaseEvent{
    
    public enum Type {
        SHOW, OK
    }

    public ForceUpdateEvent(Type type) {
        // Any value other than SHOW, null included, falls to the else branch and gives
        // "update_forced_ok".
        if(type == Type.SHOW) {
            this.setEventId("update_forced_show");
        } else {
            this.setEventId("update_forced_ok");
        }
    }
    public void setUserVersion(String userVersion) {
        this.setParameter("user_version", userVersion);
    }
}
