/*
 * Analytics event with the id "game_created" that records the game's language and the kind of
 * opponent.
 */
package com.drabenex.gamescommon.analyticsevent;

import com.drabenex.gamescommon.language.Language;

public class GameCreatedEvent extends CommonBaseEvent{

    public GameCreatedEvent() {
        this.setEventId("game_created");
    }

    public void setLang(Language lang) {
        // String.valueOf uses the Language's toString, or gives the text "null" when lang is null,
        // rather than throwing.
        this.setParameter("lang", String.valueOf(lang));
    }

    public void setOpponent(String opponent) {
        this.setParameter("opponent", opponent);
    }
}
