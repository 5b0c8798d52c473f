/*
 * Records a GAMEPLAY_CHANGE_TURN event with an action_type string. The pass, place_tiles and swap
 * subclasses fix that string, so callers never spell it themselves.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class GameplayTurnChanged extends BaseEvent {
    private static final String ACTION_TYPE = "action_type";

    public GameplayTurnChanged(String actionType) {
        attributes.add(ACTION_TYPE, actionType);
    }

    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.GAMEPLAY_CHANGE_TURN;
    }
}
