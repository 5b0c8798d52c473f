/*
 * Records a GAMEPLAY_GAME_REJECT event with a single default_language flag, which
 * setBooleanAttribute stores as 1 for true and 0 for false.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class GameplayGameReject extends BaseEvent {
    private static final String DEFAULT_LANGUAGE_ATTR = "default_language";

    public GameplayGameReject(boolean defaultLanguage) {
        setBooleanAttribute(DEFAULT_LANGUAGE_ATTR, defaultLanguage);
    }

    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.GAMEPLAY_GAME_REJECT;
    }
}
