/*
 * A turn-change event preset with action_type "swap"; it keeps the parent's event name.
 */
package com.drabenex.apalabrados.analytics.event;

public class GameplayTurnSwapped extends GameplayTurnChanged {
    public GameplayTurnSwapped() {
        super("swap");
    }
}
