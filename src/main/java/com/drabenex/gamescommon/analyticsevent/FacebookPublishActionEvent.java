package com.drabenex.gamescommon.analyticsevent;

/**
 * Resultado de pedir al usuario el permiso de publicar en Facebook.
 */
public class FacebookPublishActionEvent extends CommonBaseEvent {

    public FacebookPublishActionEvent(boolean rejected, String from) {
        super();
        setEventId("facebook_publish_permission");
        setParameter("result", rejected ? "rejected" : "accepted");
        setParameter("from", from);
    }
}
