/*
 * A turn-change event preset with action_type "pass"; it keeps the parent's event name.
 */
package com.drabenex.apalabrados.analytics.event;

public class GameplayTurnPassed extends GameplayTurnChanged {
    public GameplayTurnPassed() {
        super("pass");
    }
}
