/*
 * Serializable holder for one stored chat message and the map of users that received it. All
 * fields are plain values that are copied in and out through setters and getters, and none are
 * checked or defaulted. The object holds data only: reads and writes happen elsewhere.
 */
package com.drabenex.chat.data.db;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A row of the Message table, plus the users that received it (MessageStatus rows).
 */
public class MessageDBO implements Serializable {

    /**
     * Local row key, kept apart from mRemoteId, which is the message's id on the server.
     */
    private long mId;
    /**
     * The same remote id within a conversation is what MessageDBOAlreadyExistsException reports as
     * a duplicate.
     */
    private String mRemoteId;
    private long mSender;
    private int mType;
    private long mConversationId;
    private long mLength;
    /**
     * Kept as free text; no set of allowed values is checked here.
     */
    private String mOrientation;
    private long mDate;
    private long mDateDelivered;
    private String mTextMessage;
    private String mFileApiUrl;
    private String mLocalResource;
    /**
     * Stored as an int rather than a boolean, in line with the readFlag INTEGER column, which
     * defaults to 0.
     */
    private int mRead;
    private String mThumbnailPath;
    /**
     * mStatus and mAttachmentStatus are separate ints, so the message and its attachment each have
     * their own state. Their values are not limited here.
     */
    private int mStatus;
    private int mAttachmentStatus;
    /**
     * mHead, mTail and mRemainingMessages travel together with the message unchanged. Nothing in
     * this class relates them to each other.
     */
    private String mHead;
    private String mTail;
    private int mRemainingMessages;
    /**
     * Declared as a HashMap rather than a Map so that the field's type is itself Serializable and
     * the whole object can be serialized. Both keys and values are Longs.
     */
    private HashMap<Long, Long> mUsersReceived;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getRemoteId() {
        return mRemoteId;
    }

    public void setRemoteId(String remoteId) {
        mRemoteId = remoteId;
    }

    public long getSender() {
        return mSender;
    }

    public void setSender(long sender) {
        mSender = sender;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public long getConversationId() {
        return mConversationId;
    }

    public void setConversationId(long conversationId) {
        mConversationId = conversationId;
    }

    public long getLength() {
        return mLength;
    }

    public void setLength(long length) {
        mLength = length;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public void setOrientation(String orientation) {
        mOrientation = orientation;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public long getDateDelivered() {
        return mDateDelivered;
    }

    public void setDateDelivered(long dateDelivered) {
        mDateDelivered = dateDelivered;
    }

    public String getTextMessage() {
        return mTextMessage;
    }

    public void setTextMessage(String textMessage) {
        mTextMessage = textMessage;
    }

    public String getFileApiUrl() {
        return mFileApiUrl;
    }

    public void setFileApiUrl(String fileApiUrl) {
        mFileApiUrl = fileApiUrl;
    }

    public String getLocalResource() {
        return mLocalResource;
    }

    public void setLocalResource(String localResource) {
        mLocalResource = localResource;
    }

    public int getRead() {
        return mRead;
    }

    public void setRead(int read) {
        mRead = read;
    }

    public String getThumbnailPath() {
        return mThumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        mThumbnailPath = thumbnailPath;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getAttachmentStatus() {
        return mAttachmentStatus;
    }

    public void setAttachmentStatus(int attachmentStatus) {
        mAttachmentStatus = attachmentStatus;
    }

    public String getHead() {
        return mHead;
    }

    public void setHead(String head) {
        mHead = head;
    }

    public String getTail() {
        return mTail;
    }

    public void setTail(String tail) {
        mTail = tail;
    }

    public int getRemainingMessages() {
        return mRemainingMessages;
    }

    public void setRemainingMessages(int remainingMessages) {
        mRemainingMessages = remainingMessages;
    }

    /**
     * Returns the map itself, which may be null. Changes made through it change this message.
     */
    public HashMap<Long, Long> getUsersReceived() {
        return mUsersReceived;
    }

    public void setUsersReceived(HashMap<Long, Long> usersReceived) {
        mUsersReceived = usersReceived;
    }

    /**
     * False both when no map was set and when the map is empty, so callers can use it instead of a
     * null check before iterating.
     */
    public boolean hasUsersReceived() {
        return mUsersReceived != null && !mUsersReceived.isEmpty();
    }
}
