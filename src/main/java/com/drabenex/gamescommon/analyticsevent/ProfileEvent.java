/*
 * Builds a "profile_view" analytics event with a "from" and a "type" parameter. The type is sent
 * as a fixed short string, not as the constant name, so PROFILE_EVENT_TYPE_FRIEND becomes
 * "friend".
 */
package com.drabenex.gamescommon.analyticsevent;

import java.util.Locale;

public class ProfileEvent extends CommonBaseEvent {

    public enum ProfileEventFrom {
        DASHBOARD, FRIENDS_LIST, GAME_BOARD, CHAT, NOTIFICATION;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum ProfileEventType {
        PROFILE_EVENT_TYPE_OWN("own"), PROFILE_EVENT_TYPE_FRIEND("friend"), PROFILE_EVENT_TYPE_OTHER("other");

        private final String mValue;

        ProfileEventType(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    /**
     * from is taken as a plain string; this constructor does not use ProfileEventFrom, and a null
     * type throws NullPointerException.
     */
    public ProfileEvent(String from, ProfileEventType type) {
        super();
        setEventId("profile_view");
        setParameter("from", from);
        setParameter("type", type.toString());
    }
}
