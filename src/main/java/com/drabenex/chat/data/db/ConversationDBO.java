/*
 * Carries one conversation's fields as a mutable Serializable value object. Each field is read by
 * a getter and written by a setter, with no validation or derived state. Unset fields keep their
 * defaults: 0 for the numbers and null for the strings.
 */
package com.drabenex.chat.data.db;

import java.io.Serializable;

public class ConversationDBO implements Serializable {

    /**
     * This local numeric id and the String remote id below are two independent keys, and nothing
     * here keeps them consistent.
     */
    private long mConversationId;
    private String conversationTitle;
    private String conversationPhotoUrl;
    private String textInput;
    /**
     * Plain int counter: setUnread stores any value it is given, including negatives, without
     * clamping.
     */
    private int unread;
    private int type;
    private String mConversationRemoteId;

    public long getConversationId() {
        return mConversationId;
    }

    public String getConversationPhotoUrl() {
        return conversationPhotoUrl;
    }

    public String getConversationRemoteId() {
        return mConversationRemoteId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public String getTextInput() {
        return textInput;
    }

    public int getType() {
        return type;
    }

    public int getUnread() {
        return unread;
    }

    public void setConversationId(long conversationId) {
        mConversationId = conversationId;
    }

    public void setConversationPhotoUrl(String conversationPhotoUrl) {
        this.conversationPhotoUrl = conversationPhotoUrl;
    }

    public void setConversationRemoteId(String conversationRemoteId) {
        mConversationRemoteId = conversationRemoteId;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public void setTextInput(String textInput) {
        this.textInput = textInput;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

}
