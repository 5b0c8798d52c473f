package com.drabenex.chat.data;

import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.identity.Unknown;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.ui.IFragmentToListItemCallbacks;
import com.drabenex.chat.ui.Listable;
import com.drabenex.gamescommon.IUserPopulable;

import java.util.Date;
import java.util.HashMap;

/**
 * Base class for all chat messages
 *
 * 0:TEXT,1:IMAGE,2:VIDEO,3:LOCATION,4:AUDIO,5:LINK,6:FILE
 */
public class ChatMessage implements Listable {

    private ChatMessageType mType;
    private int mAttachmentStatus;
    private int mChatMessageStatus;
    private String mTextMessage;
    private String mLocalResource;
    private BaseContact mSender;
    private Date mDateDelivered;
    private Date mDate;
    /**
     * An id of 0 means the message has none yet; getId turns that 0 into null.
     */
    private long mId = 0;
    /**
     * Stays -1 until setConversationId is called.
     */
    private long mConversationId = -1;
    /**
     * Orientation code: isLandscape treats only "l" as landscape, so the default "p", any other
     * value or null all read as not landscape.
     */
    private String mOrientation = "p";
    private String mRemoteId;
    private String mConversationRemoteId;
    private int mTransferPercent;
    private long mLength;
    private String mThumbnailPath;
    private String mThumbnailBase64;
    private boolean mRead;
    private String mFileUrl;
    private boolean mCancelRequest = false;

    //Incompatibility
    private boolean shouldInformIncompatibility = false;
    private String incompatibleForMediaUsername = "";

    private ItemArrangement itemArrangement;
    /**
     * Maps a user id to the date that user received the message; null until setUsersReceived is
     * called.
     */
    private HashMap<Long, Date> mUsersReceived;
    private IFragmentToListItemCallbacks mItemClickListener;

    /**
     * Position of a message inside a group of consecutive messages
     */
    public enum ItemArrangement {
        FIRST_IN_GROUP, MIDDLE_IN_GROUP, LAST_IN_GROUP, SINGLE
    }

    /**
     * Default constructor
     */
    public ChatMessage(ChatMessageType type) {
        // Status 8 is the default attachment status, and the subclasses use the same 8. The sender
        // starts as Unknown rather than null, so getUserPopulable can call it at once.
        setType(type);
        setAttachmentStatus(8); // default attachment status
        setSender(new Unknown());
    }


    /**
     * Indicates if the chat message can perform touch action
     *
     * @return <tt>true</tt> if the chat message can perform touch action, <tt>false</tt> otherwise
     */
    public boolean canBeTouched() {
        // Every plain message accepts touches; the marker subclasses accept only the first one.
        return true;
    }

    /**
     * A click on the message in the list: the screen showing it does what the message's type does.
     */
    public void onItemClick() {
        // Without a listener the click is ignored.
        if (mItemClickListener != null)
            mItemClickListener.onItemClick(this);
    }

    public void setItemClickListener(IFragmentToListItemCallbacks listener) {
        mItemClickListener = listener;
    }

    public boolean shouldInformIncompatibility() {
        return shouldInformIncompatibility;
    }

    public void setShouldInformIncompatibility(boolean shouldInformIncompatibility) {
        this.shouldInformIncompatibility = shouldInformIncompatibility;
    }

    /**
     * Returns the raw id, so it gives 0 rather than null when none is set, unlike getId.
     */
    public Long getEterId() {
        return mId;
    }

    public Date getDate() {
        return mDate;
    }

    public Date getDateDelivered() {
        return mDateDelivered;
    }

    public long getConversationId() {
        return mConversationId;
    }

    public void setConversationId(long conversationId) {
        this.mConversationId = conversationId;
    }

    public String getConversationRemoteId() {
        return mConversationRemoteId;
    }

    public boolean isRead() {
        return mRead;
    }

    public long getLength() {
        return mLength;
    }

    public void setLength(long length) {
        this.mLength = length;
    }

    public String getRemoteId() {
        return mRemoteId;
    }

    public void setRemoteId(String remoteId) {
        this.mRemoteId = remoteId;
    }

    public String getIncompatibleForMediaUsername() {
        return incompatibleForMediaUsername;
    }

    public void setIncompatibleForMediaUsername(String incompatibleForMediaUsername) {
        this.incompatibleForMediaUsername = incompatibleForMediaUsername;
    }

    /**
     * Get the path where the multimedia message is(video, image, audio) or was saved
     *
     * @return <tt>String</tt> with the path asociated with the multimedia message
     */
    public String getLocalResource() {
        return mLocalResource;
    }

    /**
     * Get the message identifier
     *
     * @return <tt>Long</tt> with the identifier asociated with the message, or <tt>null</tt> if it has none
     */
    public Long getId() {
        // A message with id 0 yields null here, so unboxing the result needs a check first.
        return mId == 0 ? null : mId;
    }

    /**
     * Get the file API url
     *
     * @return <tt>String</tt>
     */
    public String getFileApiUrl() {
        return mFileUrl;
    }

    /**
     * Get the chat message type
     *
     * @return ChatMessageType element
     */
    public ChatMessageType getType() {
        return mType;
    }

    /**
     * Set the chat message type
     *
     * @param type
     */
    public void setType(ChatMessageType type) {
        mType = type;
    }

    /**
     * Get sender of a message
     *
     * @return <tt>Contact<tt> the sender of the message
     */
    public BaseContact getSender() {
        return mSender;
    }

    /**
     * Set sender of a message
     *
     * @param contact
     */
    public void setSender(BaseContact contact) {
        mSender = contact;
    }

    /**
     * The avatar is shown for messages from others that close a group, stand alone,
     * or carry an image or a video.
     * @return
     */
    public boolean shouldShowAvatar() {
        // A null sender counts as not mine, so such a message can still show an avatar. A null
        // arrangement shows one only for images and videos.
        return !isMine() && (ItemArrangement.LAST_IN_GROUP == getItemArrangement() ||
                ItemArrangement.SINGLE == getItemArrangement() ||
                ChatMessageType.IMAGE == getType() ||
                ChatMessageType.VIDEO == getType()
        );
    }

    /**
     * Get the text with the content of the message
     *
     * @return <tt>String<tt> with the content of the message
     */
    public String getTextMessage() {
        return mTextMessage;
    }

    /**
     * Set the text with the content of the message
     *
     * @param textMessage
     */
    public void setTextMessage(String textMessage) {
        mTextMessage = textMessage;
    }

    public void setOrientation(String orientation) {
        mOrientation = orientation;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public boolean isLandscape() {
        // Starting from the field makes a null orientation give false instead of throwing.
        return (mOrientation != null && mOrientation.equals("l"));
    }

    /**
     * Get the status of message as AttachmentStatus
     *
     * @return <tt>int</tt>
     */
    public int getAttachmentStatus() {
        return mAttachmentStatus;
    }

    /**
     * Get the status of message as ChatMessageStatus
     *
     * @return <tt>int</tt>
     */
    public int getChatMessageStatus() {
        return mChatMessageStatus;
    }

    public boolean isSelectable() {
        return true;
    }

    /**
     * Set the status of message as AttachmentStatus
     *
     * @param status
     */
    public void setAttachmentStatus(int status) {
        mAttachmentStatus = status;
    }

    public void setCancelRequest(boolean cancel) {
        mCancelRequest = cancel;
    }

    public boolean getCancelRequest() {
        return mCancelRequest;
    }

    /**
     * Set the status of message as ChatMessageStatus
     *
     * @param status
     */
    public void setChatMessageStatus(int status) {
        mChatMessageStatus = status;
    }

    /**
     * Set the Multimedia local Path
     *
     * @param localResource
     */
    public void setLocalResource(String localResource) {
        mLocalResource = localResource;
    }

    /**
     * Set the message identifier
     *
     * @param mId
     */
    public void setId(long mId) {
        this.mId = mId;
    }

    public String getThumbnailPath() {
        return mThumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.mThumbnailPath = thumbnailPath;
    }

    public String getThumbnailBase64() {
        return mThumbnailBase64;
    }

    public void setThumbnailBase64(String thumbnailBase64) {
        this.mThumbnailBase64 = thumbnailBase64;
    }

    public void setUsersReceived(HashMap<Long, Date> users) {
        this.mUsersReceived = users;
    }

    public HashMap<Long, Date> getUsersReceived() {
        return this.mUsersReceived;
    }

    public void setRead(boolean read) {
        this.mRead = read;
    }

    public void setTransferPercent(int transferPercent) {
        this.mTransferPercent = transferPercent;
    }

    public int getTransferPercent() {
        return mTransferPercent;
    }

    public void setConversationRemoteId(String conversationRemoteId) {
        this.mConversationRemoteId = conversationRemoteId;
    }

    public void setFileApiUrl(String fileUrl) {
        mFileUrl = fileUrl;
    }

    public void setDateDelivered(Date date) {
        mDateDelivered = date;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity first; otherwise two messages are equal when their ids are equal, whatever
        // their other fields hold.
        if (super.equals(obj)) {
            return true;
        }

        if (obj instanceof ChatMessage) {
            return ((ChatMessage)obj).getId().equals(this.getId());
        }

        return false;
    }

    /**
     * Two messages match here when they have the same type and equal senders; ids and content are
     * ignored. Any exception is logged and counted as no match.
     */
    public boolean sameAs(ChatMessage message) {
        boolean same = false;

        try {
            if ((message.getType() == this.getType()) && (message.getSender().equals(this.getSender())))
                same = true;
        } catch (Exception ex) {
            CLogger.e("CHAT", "sameAs", ex);
        }

        return same;
    }

    public boolean isMediaType() {
        // Only audio, image and video count as media; FILE and LOCATION do not.
        return (mType == ChatMessageType.AUDIO) || (mType == ChatMessageType.IMAGE) || (mType == ChatMessageType.VIDEO);
    }

    public ItemArrangement getItemArrangement() {
        return itemArrangement;
    }

    public void setItemArrangement(ItemArrangement itemArrangement) {
        this.itemArrangement = itemArrangement;
    }

    @Override
    public String toString() {
        // Only some fields are listed; sender, statuses and thumbnails are left out, and nulls
        // print as "null".
        String str = "Type:" + mType;
        str += " chatMessageId:" + mId;
        str += " Text:" + mTextMessage;
        str += " conversationId:" + mConversationId;
        str += " remoteId:" + mRemoteId;
        str += " conversationRemoteId:" + mConversationRemoteId;
        str += " date:" + mDate;
        str += " dateDelivered: " + mDateDelivered;
        str += " PathLocalResource:" + mLocalResource;

        return str;
    }

    public IUserPopulable getUserPopulable() {
        // Delegates to the sender, which the constructor sets to Unknown.
        return mSender.getUserPopulable();
    }

    public boolean isMine() {
        // A null sender counts as not mine.
        return (mSender != null && mSender.isMe());
    }

}
