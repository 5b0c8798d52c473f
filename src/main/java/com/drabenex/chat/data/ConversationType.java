/*
 * Conversation kinds, each paired with a string value. SINGLE maps to SINGLE_INTERLOCUTOR, and the
 * others repeat their own name.
 */
package com.drabenex.chat.data;

public enum ConversationType {
    SINGLE, GROUP, BROADCAST, UNDEFINED;

    private String stringValue;

    static {
        SINGLE.stringValue = "SINGLE_INTERLOCUTOR";
        GROUP.stringValue = "GROUP";
        BROADCAST.stringValue = "BROADCAST";
        UNDEFINED.stringValue = "UNDEFINED";
    }

    public String getStringValue() {
        return stringValue;
    }
}
