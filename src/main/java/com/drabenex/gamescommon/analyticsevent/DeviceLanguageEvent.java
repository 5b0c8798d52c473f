/*
 * Analytics event with the id "Device language" that carries the device language as its "language"
 * parameter.
 */
package com.drabenex.gamescommon.analyticsevent;

public class DeviceLanguageEvent extends CommonBaseEvent {
    
    public DeviceLanguageEvent() {
        this.setEventId("Device language");
    }
    
    public void setLanguage(String language) {
        this.setParameter("language", language);
    }
}
