/*
 * Analytics event for an update suggestion; the constructor picks the event id from the Type, and
 * the setters add the user's version and which button was clicked.
 */
package com.drabenex.gamescommon.analyticsevent;

public class SuggestUpdateEvent extends CommonBaseEvent {

    public enum Type {
        SHOW,
        CLICK
    }

    public SuggestUpdateEvent(Type showType) {
        super();
        // Any value other than SHOW, null included, gives the click id.
        if (showType == Type.SHOW) {
            setEventId("update_suggest_show");
        } else {
            setEventId("update_suggest_click");
        }
    }

    public void setUserVersion(String version) {
        setParameter("user_version", version);
    }

    public void setClickLater() {
        setParameter("click", "later");
    }

    public void setClickOk() {
        setParameter("click", "ok");
    }

}
