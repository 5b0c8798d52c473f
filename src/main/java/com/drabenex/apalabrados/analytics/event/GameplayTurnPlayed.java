/*
 * A turn-change event preset with action_type "place_tiles"; it keeps the parent's event name.
 */
package com.drabenex.apalabrados.analytics.event;

public class GameplayTurnPlayed extends GameplayTurnChanged {
    public GameplayTurnPlayed() {
        super("place_tiles");
    }
}
