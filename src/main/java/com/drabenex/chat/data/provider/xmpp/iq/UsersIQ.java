/*
 * Builds the users query and also holds the parsed answer. A request carries User entries with
 * only the id set, and a result carries full entries built by UsersIQProvider. getChildElementXML
 * writes only the ids, so the other User fields never reach the server.
 */
package com.drabenex.chat.data.provider.xmpp.iq;

import com.drabenex.chat.data.identity.BaseContact;

import java.util.ArrayList;
import java.util.Date;

import org.jivesoftware.smack.packet.IQ;

/**
 * Asks the server for the data of some users, and carries its answer.
 * <p>
 * Request (get): {@code <userQuery xmlns="drabenex:iq:users"><user id="5"/><user id="6"/></userQuery>}.
 * Result: the same element with one {@code <user/>} per known user, its data as attributes: {@code id, name, photo,
 * status, lastActivity (ms), facebookId, favorite, blocked, crackme (true|false)}.
 */
public class UsersIQ extends IQ {

    private final ArrayList<User> mUsers;

    public UsersIQ(ArrayList<User> users) {
        mUsers = users;
        // Every instance is marked GET here, including those the provider builds for results.
        setType(Type.GET);
    }

    /**
     * Turns contacts into id-only Users for a request: the text fields and the date are null and
     * the three flags false. An empty list gives an empty query, and a null list throws
     * NullPointerException in the loop.
     */
    public static ArrayList<User> contactsToUser(ArrayList<BaseContact> contacts) {
        ArrayList<User> users = new ArrayList<User>();
        for (BaseContact contact : contacts) {
            users.add(new User(contact.getDrabenexId(), null, null, null, null, null, false, false, false));
        }
        return users;
    }

    /**
     * Returns the list given to the constructor, not a copy.
     */
    public ArrayList<User> getContacts() {
        return mUsers;
    }

    @Override
    public CharSequence getChildElementXML() {
        StringBuilder sb = new StringBuilder("<userQuery xmlns=\"drabenex:iq:users\">");
        // Only mUserId is written; an empty list still yields the opening and closing userQuery
        // tags.
        for (User user : mUsers) {
            sb.append("<user id=\"").append(user.mUserId).append("\"/>");
        }
        sb.append("</userQuery>");
        return sb.toString();
    }

    /**
     * Immutable snapshot of one user. The object fields are null where the server left out the
     * attribute, and the booleans then read false.
     */
    public static class User {

        private final Long mUserId;
        private final String mDisplayName;
        private final String mStatusMessage;
        private final String mPhotoUrl;
        private final Date mLastActivity;
        private final String mFacebookId;
        private final boolean mFavorite;
        private final boolean mBlocked;
        private final boolean mHasCrackMe;

        public User(Long userId, String displayName, String statusMessage, String photoUrl, Date lastActivity,
                    String facebookId, boolean favorite, boolean blocked, boolean hasCrackMe) {
            mUserId = userId;
            mDisplayName = displayName;
            mStatusMessage = statusMessage;
            mPhotoUrl = photoUrl;
            mLastActivity = lastActivity;
            mFacebookId = facebookId;
            mFavorite = favorite;
            mBlocked = blocked;
            mHasCrackMe = hasCrackMe;
        }

        public Long getUserId() {
            return mUserId;
        }

        public String getDisplayName() {
            return mDisplayName;
        }

        public String getStatusMessage() {
            return mStatusMessage;
        }

        public String getPhotoUrl() {
            return mPhotoUrl;
        }

        public Date getLastActivity() {
            return mLastActivity;
        }

        public String getFacebookId() {
            return mFacebookId;
        }

        public boolean isFavorite() {
            return mFavorite;
        }

        public boolean isBlocked() {
            return mBlocked;
        }

        public boolean hasCrackMe() {
            return mHasCrackMe;
        }
    }
}
