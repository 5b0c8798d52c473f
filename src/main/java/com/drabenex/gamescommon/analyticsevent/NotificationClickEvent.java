/*
 * Analytics event recorded under the id notification_click; its setters store the language, app
 * status and type as named parameters on the base event.
 */
package com.drabenex.gamescommon.analyticsevent;

public class NotificationClickEvent extends CommonBaseEvent {

    public NotificationClickEvent() {
        super();
        setEventId("notification_click");
    }


    public void setLanguage(String language) {
        setParameter("language", language);
    }

    public void setStatus(String status) {
        setParameter("app_status", status);
    }

    public void setType(String type) {
        setParameter("type", type);
    }

}
