/*
 * Records a GAMEPLAY_USE_GAME_PU event whose only attribute, pu_type, is the caller's string. The
 * string is stored as given, with no validation.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class GameplayPuUsed extends BaseEvent {
    private static final String PU_TYPE = "pu_type";

    public GameplayPuUsed(String puType) {
        attributes.add(PU_TYPE, puType);
    }

    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.GAMEPLAY_USE_GAME_PU;
    }
}
