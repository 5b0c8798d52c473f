/*
 * A user's membership in one conversation, holding user id, conversation id, a numeric type and an
 * optional contact. Only the participant id and contact can change after construction. The
 * participant id stays -1 until setParticipantId assigns one.
 */
package com.drabenex.chat.data;

import com.drabenex.chat.data.identity.BaseContact;

import java.io.Serializable;

public class Participant implements Serializable {

    /*************************************** MEMBERS **************************************************/
    private BaseContact mContact;
    private long mUserId;
    private long mParticipantId = -1;
    private long mConversationId;
    private long mType;

    /************************************** CONSTRUCTORS **********************************************/

    public Participant(long userId, long conversationId, long type) {

        mUserId = userId;
        mConversationId = conversationId;
        mType = type;
    }

    /*****************************************  BEHAVIOR   **********************************************/

    @Override
    public boolean equals(Object o) {
        // Null gives false and the same instance gives true. Any other Participant matches on user
        // id alone, ignoring conversation, type and participant id, so one user in two
        // conversations counts as equal.
        boolean isEqual = false;

        if (o != null) {
            if (o == this) {
                isEqual = true;
            } else if (o instanceof Participant) {
                isEqual = (((Participant) o).getUserId() == getUserId());
            }
        }

        return isEqual;
    }

    /*****************************************  ACCESSORS   *********************************************/
    public long getUserId() {

        return mUserId;
    }

    public long getConversationId() {

        return mConversationId;
    }

    public long getParticipantId() {
        return mParticipantId;
    }

    public void setParticipantId(long particiapantId) {
        this.mParticipantId = particiapantId;
    }

    public long getType() {

        return mType;
    }

    public BaseContact getContact() {
        return mContact;
    }

    public void setContact(BaseContact mUser) {
        this.mContact = mUser;
    }

    /**
     * False while no contact is attached; otherwise the contact's own blocked flag decides.
     */
    public boolean isBlocked() {
        return mContact != null && mContact.isBlocked();
    }

    /**
     * Numeric codes are assigned in the static block after the constants exist: OWNER is 0 and
     * SINGLE_INTERLOCUTOR is 1.
     */
    public enum Type {
        OWNER, SINGLE_INTERLOCUTOR;

        private long code;

        static {
            OWNER.code = 0L;
            SINGLE_INTERLOCUTOR.code = 1L;
        }

        public long getCode() {
            return code;
        }
    }

    /**
     * A checked exception with no message or fields, so callers must catch or declare it.
     */
    public static class ParticipantNotFoundException extends Exception {
    }
}
