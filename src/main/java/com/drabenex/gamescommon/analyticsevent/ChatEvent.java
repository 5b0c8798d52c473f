/*
 * Builds chat analytics events: the constructor sets the event id from a ChatEventId, and each
 * setter adds one named parameter. Parameter values are either raw strings or the lowercase name
 * of an enum constant. Every enum here overrides toString the same way, so CHAT_MORE_ACTIONS is
 * sent as "chat_more_actions".
 */
package com.drabenex.gamescommon.analyticsevent;

import java.util.Locale;

public class ChatEvent extends CommonBaseEvent {

    public enum ChatEventId {
        CHAT_OPEN, CHAT_MESSAGE, CHAT_DELETE, CHAT_MORE_ACTIONS;

        @Override
        public String toString() {
            // Locale.US keeps the lowercase form fixed on devices whose default locale has
            // different case rules.
            return name().toLowerCase(Locale.US);
        }
    }

    public enum ChatEventFrom {
        CHAT_LIST, FRIEND_LIST, FRIEND_PROFILE, GAME, NEW_CHAT;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum ChatEventAction {
        FOLLOW, UNFOLLOW, BLOCK, UNBLOCK;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum ChatUserType {
        FRIEND, NO_FRIEND;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum ChatEventType {
        TEXT, IMAGE, VIDEO, LOCATION, AUDIO, FILE;

        @Override
        public String toString() {
            return name().toLowerCase(Locale.US);
        }
    }

    public ChatEvent(ChatEventId eventId) {
        super();
        setEventId(eventId.toString());
    }

    public void setFrom(ChatEventFrom from) {
        // String.valueOf turns a null source into the text "null". The enum setters below call
        // toString directly and throw NullPointerException on null.
        setParameter("from", String.valueOf(from));
    }

    public void setUser(ChatUserType user) {
        setParameter("user", user.toString());
    }

    public void setAction(ChatEventAction action) {
        setParameter("action", action.toString());
    }

    public void setMessageType(ChatEventType type) {
        setParameter("type", type.toString());
    }

    public void setLang(String lang) {
        setParameter("lang", lang);
    }

    public void setCountry(String country) {
        setParameter("country", country);
    }

    public void setGender(String gender) {
        setParameter("gender", gender);
    }

    public void setAge(String age) {
        setParameter("age", age);
    }
}
