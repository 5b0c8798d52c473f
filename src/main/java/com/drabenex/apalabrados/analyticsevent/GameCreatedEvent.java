/*
 * Builds a game-creation event whose id the caller picks, for instance EVENT_ID or EVENT_ID_FAST,
 * and tags it with an opponent source and a language. The public OPPONENT_* and TYPE_* strings are
 * ready-made values for callers. Unlike the other language-carrying events here, no default
 * language is set, so that parameter is present only if setLanguage is called.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

public class GameCreatedEvent extends BaseAnalyticsEvent {

    private static String LANGUAGE_ATTR = "language";
    private static String OPPONENT_ATTR = "opponent";
    private static String TYPE_ATTR = "type";
    public static String OPPONENT_RANDOM = "random";
    public static String OPPONENT_FRIENDS = "friends";
    public static String OPPONENT_FACEBOOK_FRIENDS = "facebook_friends";
    public static String OPPONENT_RECENT_OPPONENTS = "recent_opponents";
    public static String OPPONENT_USER_SEARCH = "user_search";
    public static String OPPONENT_REMATCH = "rematch";
    public static String OPPONENT_PROFILE = "profile";
    public static String OPPONENT_SUGGESTED = "suggested";
    public static String OPPONENT_CHAT = "chat";
    public static String OPPONENT_SUGGESTED_BOX = "suggested_box";

    public static String TYPE_NORMAL = "normal";
    public static String TYPE_FAST = "fast";
    public static String EVENT_ID = "game_created";
    public static String EVENT_ID_FAST = "game_created_fast";

    /**
     * The id passed in is the only thing that separates the normal and fast names.
     */
    public GameCreatedEvent(String eventId) {
        super();
        this.setEventId(eventId);
    }

    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_ALL;
    }

    public void setOpponent(String opponent) {
        setParameter(OPPONENT_ATTR, opponent);
    }

    public void setLanguage(String language) {
        setParameter(LANGUAGE_ATTR, language);
    }

}
