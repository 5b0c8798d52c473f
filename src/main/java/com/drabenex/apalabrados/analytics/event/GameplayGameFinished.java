/*
 * Records the end of a game under GAMEPLAY_GAME_FINISH, with match_result, game_type and
 * total_rounds_played taken from the constructor arguments.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class GameplayGameFinished extends BaseEvent {
    private static final String MATCH_RESULT = "match_result";
    private static final String GAME_TYPE = "game_type";
    private static final String TOTAL_ROUNDS_PLAYED = "total_rounds_played";

    public GameplayGameFinished(String gameResult, String gameType, int rounds) {
        String result;

        // Only the exact string "completed" is renamed to "won". Any other value passes through
        // unchanged, so "lost" stays "lost", and null is also passed through because equals is
        // called on the literal.
        if ("completed".equals(gameResult)) {
            result = "won";
        } else {
            result = gameResult;
        }

        attributes.add(MATCH_RESULT, result);
        attributes.add(GAME_TYPE, gameType);
        attributes.add(TOTAL_ROUNDS_PLAYED, rounds);
    }

    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.GAMEPLAY_GAME_FINISH;
    }
}
