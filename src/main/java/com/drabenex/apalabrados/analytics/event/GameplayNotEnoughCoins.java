/*
 * Records a GAMEPLAY_OUT_OF_COINS event with no attributes, so the inherited attribute bag stays
 * empty.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class GameplayNotEnoughCoins extends BaseEvent {
    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.GAMEPLAY_OUT_OF_COINS;
    }
}
