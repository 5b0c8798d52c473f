/*
 * Records a GAMEPLAY_USE_VALIDATOR_BY_COINS event carrying a referal string and an available_video
 * flag.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class GameplayUseValidatorByCoins extends BaseEvent {
    private static final String REFERAL = "referal";
    private static final String AVAILABLE_VIDEO = "available_video";

    public GameplayUseValidatorByCoins(String referal, boolean available_video) {
        attributes.add(REFERAL, referal);
        // The boolean goes straight to add rather than through setBooleanAttribute, so the 1/0
        // mapping is not applied here. How it is stored is up to UserInfoAttributes.
        attributes.add(AVAILABLE_VIDEO, available_video);
    }

    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.GAMEPLAY_USE_VALIDATOR_BY_COINS;
    }
}
