package com.drabenex.chat.data;

/**
 * A type of ChatMessage that indicates there are more messages
 * in the database or the server. This message also works as a button presser
 * to retrieve more messages
 */
public class ChatMessageHasMore extends ChatMessage {

    /**
     * True when the remaining messages come from the server rather than the database.
     */
    private boolean mIsRemote;
    private int mRemainingMessages;
    private boolean hasBeenTouched;
    private String mHead;
    private String mTail;

    public ChatMessageHasMore() {
        super(ChatMessageType.HAS_MORE);
        setAttachmentStatus(8); // default attachment status
        setChatMessageStatus(8); // default message status
    }
    @Override
    public boolean canBeTouched() {
        // Allows a touch only the first time; later calls return false, so one instance asks for
        // more messages once.
        if (!hasBeenTouched) {
            hasBeenTouched = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    public int getRemainingMessages() {
        return mRemainingMessages;
    }

    public void setRemainingMessages(int remainingMessages) {
        this.mRemainingMessages = remainingMessages;
    }

    //<editor-fold desc="Pagination">
    //Pagination data
    public String getHead() {
        // Pagination bounds are kept as strings; this class only stores them.
        return mHead;
    }

    public void setHead(String mHead) {
        this.mHead = mHead;
    }

    public String getTail() {
        return mTail;
    }

    public void setTail(String mTail) {
        this.mTail = mTail;
    }
    //</editor-fold>

    public boolean isIsRemote() {
        return mIsRemote;
    }

    public void setIsRemote(boolean mIsRemote) {
        this.mIsRemote = mIsRemote;
    }
}
