/*
 * Chat contact model shared by plain contacts, the signed-in user and an unknown placeholder. It
 * holds a numeric id, Facebook linkage, photo URL, presence and activity status, favourite and
 * blocked flags, display name and status message. equals and hashCode rest only on the numeric id,
 * so two contacts with the same id are equal whatever their other fields hold. getUserPopulable
 * exposes the same fields through IUserPopulable, and subclasses mark themselves through isMe and
 * isUnknown.
 */
package com.drabenex.chat.data.identity;

import com.drabenex.chat.data.ActivityStatus;
import com.drabenex.chat.data.ConnectionStatus;
import com.drabenex.chat.ui.Listable;
import com.drabenex.gamescommon.IUserPopulable;

import java.io.Serializable;
import java.util.Date;

public class BaseContact implements Listable, Serializable  {

    String mFacebookId;
    /**
     * A boxed Boolean that starts false and is unboxed by isFbShowPicture and the IUserPopulable
     * view.
     */
    Boolean mIsFbShowPicture = false;
    String mPhotoUrl;
    long mDrabenexId;
    private boolean hasCrackMe;

    private Date mLastActivity;

    private ConnectionStatus mConnectionStatus;
    private ActivityStatus mActivityStatus;

    private boolean mIsFavourite;
    private boolean mIsBlocked;
    String mDisplayName;
    private String mStatusMessage;

    /**
     * New contacts start offline and away, with "..." as a placeholder name until a real one is
     * set.
     */
    public BaseContact() {
        setConnectionStatus(ConnectionStatus.OFFLINE);
        setActivityStatus(ActivityStatus.AWAY);
        mDisplayName = "...";
    }

    @Override
    public boolean equals(Object o) {
        // Only ids are compared; two contacts with id 5 but different names are equal.
        if ((o instanceof BaseContact) && (mDrabenexId == ((BaseContact) o).getDrabenexId())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, which keeps it consistent
        // with equals.
        return (int) (mDrabenexId ^ (mDrabenexId >>> 32));
    }

    public ActivityStatus getActivityStatus() {
        return mActivityStatus;
    }

    public ConnectionStatus getConnectionStatus() {
        return mConnectionStatus;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public long getDrabenexId() {
        return mDrabenexId;
    }

    public String getFacebookId() {
        return mFacebookId;
    }

    public Date getLastActivity() {
        return mLastActivity;
    }

    /**
     * Reads the field directly, so it does not follow a subclass override of getDisplayName such
     * as the one in Unknown.
     */
    public String getName() {
        return mDisplayName;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public IUserPopulable getUserPopulable() {
        // The anonymous object reads this contact's fields on every call, so later setter changes
        // show through it.
        return new IUserPopulable() {
            @Override
            public String getFacebookId() {
                return mFacebookId;
            }

            @Override
            public Long getId() {
                // An id of 0 is reported as null.
                return mDrabenexId == 0 ? null : mDrabenexId;
            }

            @Override
            public String getName() {
                return mDisplayName;
            }

            @Override
            public String getPhotoUrl() {
                return mPhotoUrl;
            }

            @Override
            public boolean isFbShowPicture() {
                return mIsFbShowPicture;
            }
        };
    }

    public boolean hasCrackMe() {
        return hasCrackMe;
    }

    public boolean isBlocked() {
        return mIsBlocked;
    }

    public boolean isFavourite() {
        return mIsFavourite;
    }

    public boolean isFbShowPicture() {
        return mIsFbShowPicture;
    }

    public boolean isMe() {
        return false;
    }

    public boolean isUnknown() {
        return false;
    }

    public void setActivityStatus(ActivityStatus activityStatus) {
        mActivityStatus = activityStatus;
    }

    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        mConnectionStatus = connectionStatus;
    }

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
        this.hasCrackMe = hasCrackMe;
    }

    public void setIsBlocked(boolean isBlocked) {
        mIsBlocked = isBlocked;
    }

    public void setIsFavourite(boolean isFavourite) {
        mIsFavourite = isFavourite;
    }

    public void setIsFbShowPicture(boolean isFbShowPicture) {
        mIsFbShowPicture = isFbShowPicture;
    }

    public void setLastActivity(Date lastActivity) {
        // Null dates and times at or before the epoch are ignored, and the previous value is kept.
        if (lastActivity != null && lastActivity.getTime() > 0) {
            mLastActivity = lastActivity;
        }
    }

    public void setPhotoUrl(String photoUrl) {
        mPhotoUrl = photoUrl;
    }

    public void setStatusMessage(String statusMessage) {
        mStatusMessage = statusMessage;
    }

}
