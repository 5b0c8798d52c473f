/*
 * Builds a game-ended event for all ANALYTICS_ALL types, with an id such as EVENT_ID or
 * EVENT_ID_FAST. It is tagged with why the game ended, how many turns were played, and how many
 * hours have passed since a given date. The REASON_* strings are the values offered for setReason.
 */
package com.drabenex.apalabrados.analyticsevent;

import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.logging.event.BaseAnalyticsEvent;

import java.util.Date;

public class UserEndedGameEvent extends BaseAnalyticsEvent {

    public static String EVENT_ID = "game_ended";
    public static String EVENT_ID_FAST = "game_ended_fast";
    private static String REASON_ATTR = "reason";
    private static String TURNS_PLAYED_ATTR = "turns_played";
    private static String TIME_ELAPSED = "time_elapsed";
    private static String TYPE = "type";
    public static String REASON_COMPLETED = "completed";
    public static String REASON_RESIGNED = "resigned";
    public static String REASON_REJECTED = "rejected";
    public static String TYPE_NORMAL = "normal";
    public static String TYPE_FAST = "fast";

    @Override
    public AnalyticsLogger.Type[] getAnalyticsTypes() {
        return ANALYTICS_ALL;
    }

    public UserEndedGameEvent(String eventId) {
        super();
        setEventId(eventId);
    }

    public void setReason(String reason) {
        setParameter(REASON_ATTR, reason);
    }

    public void setTurnsPlayed(int turnsPlayed) {
        setParameter(TURNS_PLAYED_ATTR, String.valueOf(turnsPlayed));
    }

    /**
     * Counts hours from lastModified to now, rounded to the nearest hour: 5,400,000 ms apart gives
     * 1.5 hours, which Math.round turns into 2. A null date sets nothing; a date in the future
     * gives zero or a negative count.
     */
    public void setTimeElapsed(Date lastModified) {
        if (lastModified != null) {
            Date currentDate = new Date();
            float diffInHours = (currentDate.getTime() - lastModified.getTime()) / (60 * 60 * 1000f);
            int roundedHours = Math.round(diffInHours);
            setParameter(TIME_ELAPSED, String.valueOf(roundedHours));
        }
    }

}
