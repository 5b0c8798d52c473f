/*
 * Serializable holder for one Participant row: a user in a conversation with an int type.
 */
package com.drabenex.chat.data.db;

import java.io.Serializable;

/**
 * A row of the Participant table.
 */
public class ParticipantDBO implements Serializable {

    /**
     * The table's primary key is (conversationId, userId), so a user has at most one stored row
     * per conversation.
     */
    private long mUserId;
    private long mConversationId;
    private int mType;

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public long getConversationId() {
        return mConversationId;
    }

    public void setConversationId(long conversationId) {
        mConversationId = conversationId;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }
}
