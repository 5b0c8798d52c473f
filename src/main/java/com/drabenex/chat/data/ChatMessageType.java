/*
 * Kinds of chat message, mapped to and from integer codes 0 to 10 and to analytics event types.
 * forValue and getItnValue are inverses over 0 to 10, and any other code reads back as TEXT. Only
 * the constants with a body override asChatEventType, so LINK, EVENT, DATE, HAS_MORE and
 * NEW_MESSAGES_MARK all report TEXT through the shared default.
 */
package com.drabenex.chat.data;

import com.drabenex.gamescommon.analyticsevent.ChatEvent;

public enum ChatMessageType {
    TEXT {
        @Override
        public ChatEvent.ChatEventType asChatEventType() {
            return ChatEvent.ChatEventType.TEXT;
        }
    },
    IMAGE {
        @Override
        public ChatEvent.ChatEventType asChatEventType() {
            return ChatEvent.ChatEventType.IMAGE;
        }
    },
    VIDEO {
        @Override
        public ChatEvent.ChatEventType asChatEventType() {
            return ChatEvent.ChatEventType.VIDEO;
        }
    },
    LOCATION {
        @Override
        public ChatEvent.ChatEventType asChatEventType() {
            return ChatEvent.ChatEventType.LOCATION;
        }
    },
    AUDIO {
        @Override
        public ChatEvent.ChatEventType asChatEventType() {
            return ChatEvent.ChatEventType.AUDIO;
        }
    },
    LINK,
    FILE {
        @Override
        public ChatEvent.ChatEventType asChatEventType() {
            return ChatEvent.ChatEventType.FILE;
        }
    },
    EVENT,
    DATE,
    HAS_MORE,
    NEW_MESSAGES_MARK;

    /**
     * Codes outside 0 to 10, negatives included, land in default, so forValue(42) is TEXT. A new
     * constant needs a case here and one in getItnValue, or its code will not round-trip.
     */
    public static ChatMessageType forValue(int value) {
        switch (value) {
            case 1:
                return IMAGE;
            case 2:
                return VIDEO;
            case 3:
                return LOCATION;
            case 4:
                return AUDIO;
            case 5:
                return LINK;
            case 6:
                return FILE;
            case 7:
                return EVENT;
            case 8:
                return DATE;
            case 9:
                return HAS_MORE;
            case 10:
                return NEW_MESSAGES_MARK;
            case 0:
            default:
                return TEXT;
        }
    }

    /**
     * The fallback for constants without their own body, so their analytics type cannot be told
     * apart from a real text message.
     */
    public ChatEvent.ChatEventType asChatEventType() {
        return ChatEvent.ChatEventType.TEXT;
    }

    /**
     * Codes are written out per constant instead of taken from ordinal(). They match the
     * declaration order today, but reordering the constants does not change them. A constant with
     * no case keeps value 0 and would come back as TEXT from forValue.
     */
    public int getItnValue() {
        int value = 0;

        switch (this) {
            case TEXT:
                value = 0;
                break;
            case IMAGE:
                value = 1;
                break;
            case VIDEO:
                value = 2;
                break;
            case LOCATION:
                value = 3;
                break;
            case AUDIO:
                value = 4;
                break;
            case LINK:
                value = 5;
                break;
            case FILE:
                value = 6;
                break;
            case EVENT:
                value = 7;
                break;
            case DATE:
                value = 8;
                break;
            case HAS_MORE:
                value = 9;
                break;
            case NEW_MESSAGES_MARK:
                value = 10;
                break;
        }

        return value;
    }
}
