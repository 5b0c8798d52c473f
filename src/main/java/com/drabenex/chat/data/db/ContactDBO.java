/*
 * Holds one contact's fields as a mutable Serializable value object. Each private field is read
 * through a getter and written through a matching setter, with no checks, derived values or links
 * between fields. A field that is never set keeps its Java default of 0, false or null.
 */
package com.drabenex.chat.data.db;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java object serialization, and every field
 * is a primitive or a String.
 */
public class ContactDBO implements Serializable {

    /**
     * This numeric id is kept apart from the String Facebook id, and nothing here ties the two
     * together.
     */
    private long mDrabenexId;
    private String mFacebookId;
    private String mDisplayName;
    private String mPhotoUrl;
    private boolean mIsFbShowPicture;
    /**
     * Stored as a raw long, so a new object reads 0 here until setLastActivity is called.
     */
    private long mLastActivity;
    private String mStatusMessage;
    private boolean mIsBlock;
    private boolean mIsFollowing;
    private boolean mHasCrackMe;

    public String getDisplayName() {
        return mDisplayName;
    }

    public long getDrabenexId() {
        return mDrabenexId;
    }

    public String getFacebookId() {
        return mFacebookId;
    }

    public long getLastActivity() {
        return mLastActivity;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public boolean hasCrackMe() {
        return mHasCrackMe;
    }

    public boolean isBlock() {
        return mIsBlock;
    }

    public boolean isFbShowPicture() {
        return mIsFbShowPicture;
    }

    public boolean isFollowing() {
        return mIsFollowing;
    }

    /**
     * Setters store the value exactly as given, including null for the String fields, and never
     * reject input.
     */
    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setDrabenexId(long drabenexId) {
        mDrabenexId = drabenexId;
    }

    public void setFacebookId(String facebookId) {
        mFacebookId = facebookId;
    }

    public void setHasCrackMe(boolean hasCrackMe) {
        mHasCrackMe = hasCrackMe;
    }

    public void setIsBlock(boolean isBlock) {
        mIsBlock = isBlock;
    }

    public void setIsFbShowPicture(boolean isFbShowPicture) {
        mIsFbShowPicture = isFbShowPicture;
    }

    public void setIsFollowing(boolean isFollowing) {
        mIsFollowing = isFollowing;
    }

    public void setLastActivity(long lastActivity) {
        mLastActivity = lastActivity;
    }

    public void setPhotoUrl(String photoUrl) {
        mPhotoUrl = photoUrl;
    }

    public void setStatusMessage(String statusMessage) {
        mStatusMessage = statusMessage;
    }
}
