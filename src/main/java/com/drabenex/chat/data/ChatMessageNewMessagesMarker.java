/*
 * A NEW_MESSAGES_MARK row that carries a count of new messages, always reads as read, is never
 * selectable and shows no avatar.
 */
package com.drabenex.chat.data;

public class ChatMessageNewMessagesMarker extends ChatMessage {

    private int mTotalNewMessages;
    private boolean hasBeenTouched;

    public ChatMessageNewMessagesMarker() {
        super(ChatMessageType.NEW_MESSAGES_MARK);
    }

    //Reserved id
    @Override
    public Long getId() {
        // Every marker returns -7, so the inherited equals treats any two markers as the same
        // message.
        return -7L;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public boolean canBeTouched() {
        // The first call sets the flag and returns true, and every later call returns false.
        if (!hasBeenTouched) {
            hasBeenTouched = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isRead() {
        return true;
    }

    public int getTotalNewMessages() {
        return mTotalNewMessages;
    }

    public void setTotalNewMessages(int totalNewMessages) {
        this.mTotalNewMessages = totalNewMessages;
    }

    @Override
    public boolean shouldShowAvatar() {
        return false;
    }
}
