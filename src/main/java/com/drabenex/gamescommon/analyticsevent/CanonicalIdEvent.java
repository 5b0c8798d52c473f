/*
 * Analytics event with the fixed id "canonical_id" that carries a canonical id given as a string
 * parameter.
 */
package com.drabenex.gamescommon.analyticsevent;

public class CanonicalIdEvent extends CommonBaseEvent {

    public CanonicalIdEvent() {
        this.setEventId("canonical_id");
    }

    public void setCanonicalId(String canonicalId) {
        this.setParameter("language", canonicalId);
    }
}
