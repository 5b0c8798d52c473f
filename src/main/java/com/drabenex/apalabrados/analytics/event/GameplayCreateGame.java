/*
 * Records a GAMEPLAY_CREATE_GAME event with four attributes set in the constructor.
 * random_opponent and is_rematch are stored as 1 or 0 through setBooleanAttribute, and language
 * and game_type are stored as the given strings.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class GameplayCreateGame extends BaseEvent {
    private static final String GAME_TYPE = "game_type";
    private static final String LANGUAGE = "language";
    private static final String RANDOM_OPPONENT = "random_opponent";
    private static final String IS_REMATCH_ATTR = "is_rematch";

    /**
     * For example, randomOpponent true and isRematch false give random_opponent 1 and is_rematch
     * 0. The strings are added without any checks.
     */
    public GameplayCreateGame(boolean randomOpponent, String language, String gameType, boolean isRematch) {
        setBooleanAttribute(RANDOM_OPPONENT, randomOpponent);
        attributes.add(LANGUAGE, language);
        attributes.add(GAME_TYPE, gameType);
        setBooleanAttribute(IS_REMATCH_ATTR, isRematch);
    }

    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.GAMEPLAY_CREATE_GAME;
    }
}
