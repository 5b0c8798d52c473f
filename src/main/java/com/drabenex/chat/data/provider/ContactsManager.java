/*
 * Keeps the chat's contacts: an in-memory cache keyed by user id, backed by DataBaseHelper and
 * filled from XMPP data, plus the logged-in user as Me. getContact sends id 0 to a fresh Unknown,
 * the current user's id to mMe and every other id through findContact, which caches what it loads.
 * Status updates set the contact's status, persist it and broadcast
 * BroadcastMessageOnContactUpdated through ChatEngine. A WRITING status also starts a per-contact
 * timer that reverts the contact to CHAT after Configuration.getWritingTimeOut(). mMe stays null,
 * so isMe is false for every id, until onUserLogIn has run.
 */
package com.drabenex.chat.data.provider;

import com.drabenex.chat.ChatEngine;
import com.drabenex.chat.Configuration;
import com.drabenex.chat.data.ActivityStatus;
import com.drabenex.chat.data.ConnectionStatus;
import com.drabenex.chat.data.db.DataBaseHelper;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.identity.Contact;
import com.drabenex.chat.data.identity.Me;
import com.drabenex.chat.data.identity.Unknown;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnContactUpdated;
import com.drabenex.chat.data.provider.xmpp.iq.UsersIQ;
import com.drabenex.chat.log.CLogger;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ContactsManager {

    /**
     * Logged-in user; built by onUserLogIn and rebuilt only when the credentials report a
     * different user id.
     */
    Me mMe;

    XMPPChatDataSource mXmppChatDataSource;

    ChatEngine mChatEngine;

    DataBaseHelper mDataBaseHelper;

    /**
     * Contact cache by id; findContact, the insert branch of updateUser and onConnectionLost
     * synchronize on this map.
     */
    HashMap<Long, BaseContact> mContacts = new HashMap<Long, BaseContact>();
    CredentialsManager mCredentialsManager;

    /**
     * Pending writing-timeout timer per contact id; startPauseTask skips ids already present, so
     * each id has at most one.
     */
    private HashMap<Long, Timer> mContactsComposingTimers = new HashMap<Long, Timer>();

    /**
     * Called from the writing timer; re-reads the contact through getContact so the cached
     * instance is changed, and reverts to CHAT only if it is still WRITING.
     */
    final void cancelWriting(BaseContact contact) {
        BaseContact findContact = getContact(contact.getDrabenexId());
        if (findContact.getActivityStatus() != null && findContact.getActivityStatus().equals(ActivityStatus.WRITING)) {
            performUpdateStatus(findContact, ActivityStatus.CHAT);
        }

    }

    /**
     * Returns the cached contact, or loads it on a miss. Example: the first call for id 42 misses
     * the cache and asks the database; if that result isUnknown, a new Contact with id 42 is
     * created and fillData is asked to fetch its details. Either way the instance is cached, so
     * the next call for 42 returns the same object. A key mapped to null counts as a miss.
     */
    private BaseContact findContact(long contactId) {

        synchronized (mContacts) {
            BaseContact result = null;
            if (mContacts.containsKey(contactId) && mContacts.get(contactId) != null) {
                result = mContacts.get(contactId);
            } else {
                result = mDataBaseHelper.getContact(contactId);
                if (result.isUnknown()) {
                    result = new Contact();
                    result.setDrabenexId(contactId);
                    fillData(result);
                }
                mContacts.put(contactId, result);
            }
            return result;
        }

    }

    /**
     * Status is set before persisting and broadcasting, so both the database and the listeners see
     * the new value.
     */
    private void performUpdateStatus(BaseContact findContact, ActivityStatus status) {
        findContact.setActivityStatus(status);
        mDataBaseHelper.setContact(findContact);
        mChatEngine.broadcast(new BroadcastMessageOnContactUpdated(findContact));
    }

    /**
     * Any running timer for this contact is stopped first. A repeated WRITING therefore restarts
     * the countdown: WRITING at time 0 and again at time 2 reverts at 2 plus the timeout. Any
     * other status simply cancels the timer.
     */
    private void setTimerForUserStatusFor(final BaseContact contact, final ActivityStatus status) {

        stopPauseTask(contact.getDrabenexId());

        if (status == ActivityStatus.WRITING) {

            startPauseTask(contact);

        }

    }

    /**
     * Each java.util.Timer runs its own background thread. The one-shot task reverts the status
     * and then removes and cancels its own timer, so a later WRITING can start a new one.
     */
    private void startPauseTask(final BaseContact contact) {
        if (!mContactsComposingTimers.containsKey(contact.getDrabenexId())) {

            Timer mWritingTimer = new Timer();
            mWritingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cancelWriting(contact);
                    stopPauseTask(contact.getDrabenexId());
                }
            }, Configuration.getWritingTimeOut());
            mContactsComposingTimers.put(contact.getDrabenexId(), mWritingTimer);
        }
    }

    /**
     * cancel discards the scheduled task and ends the timer thread, and purge clears cancelled
     * tasks. Removing the entry is what allows startPauseTask to create a timer for this id again.
     */
    final void stopPauseTask(long id) {
        if (mContactsComposingTimers.containsKey(id)) {
            mContactsComposingTimers.get(id).cancel();
            mContactsComposingTimers.get(id).purge();
            // drop the writing timer associated with this user
            mContactsComposingTimers.remove(id);
        }
    }

    /**
     * Copies server user data onto the cached contact. Display name and the favourite, blocked and
     * crack-me flags are always overwritten; status message, photo, last activity and Facebook id
     * only when non-null, and a Facebook id also enables the Facebook picture. A null or 0 id
     * gives null. An uncached id gets a new Contact, which is cached before the data is applied.
     */
    private BaseContact updateUser(UsersIQ.User user) {
        BaseContact result;

        result = mContacts.get(user.getUserId());
        if (result != null) {
            result.setDisplayName(user.getDisplayName());
            if (user.getStatusMessage() != null) {
                result.setStatusMessage(user.getStatusMessage());
            }
            if (user.getPhotoUrl() != null) {
                result.setPhotoUrl(user.getPhotoUrl());
            }
            if (user.getLastActivity() != null) {
                result.setLastActivity(user.getLastActivity());
            }
            if (user.getFacebookId() != null) {

                result.setFacebookId(user.getFacebookId());
                result.setIsFbShowPicture(true);
            }
            result.setIsFavourite(user.isFavorite());
            result.setIsBlocked(user.isBlocked());
            result.setHasCrackMe(user.hasCrackMe());
        } else if (user == null || user.getUserId() == null || user.getUserId() == 0) {
            result = null;
        } else {
            synchronized (mContacts) {
                result = new Contact();
                result.setDrabenexId(user.getUserId());
                mContacts.put(user.getUserId(), result);
                // The recursive call now takes the cached branch and fills the contact just put in
                // the map; its return value is the same instance already held in result.
                updateUser(user);
            }
        }

        return result;
    }

    /**
     * Builds a standalone contact from the DTO and persists it, without putting it into the
     * mContacts cache.
     */
    public void addInfo(UserDTO user) {
        BaseContact contact = new BaseContact();
        contact.setDrabenexId(user.getId());
        addInfo(user, contact);
        mDataBaseHelper.setContact(contact);
    }

    /**
     * A non-empty Facebook name overrides the username as display name. The Facebook id is copied
     * only when it is non-empty and not "3". Photo URL is always overwritten, null included.
     */
    public void addInfo(UserDTO user, BaseContact contact) {
        contact.setDisplayName(user.getUsername());
        if (user.getFacebook_name() != null && user.getFacebook_name().length() > 0)
            contact.setDisplayName(user.getFacebook_name());
        if (user.getFacebookId() != null && user.getFacebookId().length() > 0 && !user.getFacebookId().equals("3"))
            contact.setFacebookId(user.getFacebookId());
        contact.setIsFavourite(user.isFavorite());

        if (user.getLastActiveDate() != null)
            contact.setLastActivity(user.getLastActiveDate());

        // Reached only when neither the DTO nor the contact has a last activity; the XMPP data
        // source then supplies it.
        if (contact.getLastActivity() == null)
            contact.setLastActivity(mXmppChatDataSource.getLastActivityForUser(user.getId()));
        contact.setIsFbShowPicture(true);
        contact.setPhotoUrl(user.getPhotoUrl());
    }

    /**
     * Block, unblock, friend and unfriend only change the flag and persist it; unlike status
     * changes, they send no broadcast.
     */
    public void block(BaseContact to_block) {
        to_block.setIsBlocked(true);
        mDataBaseHelper.setContact(to_block);
    }

    /**
     * Requests the user's data and registers the new contact with the XMPP source. A
     * NullPointerException from either call is logged and swallowed, so findContact still caches
     * the contact. ContactsManager_ overrides this to run in the background.
     */
    protected void fillData(BaseContact userId) {
        try {
            mXmppChatDataSource.getUserData(userId);
            mXmppChatDataSource.onNewContact(userId);
        } catch (NullPointerException e) {
            CLogger.e("XMPP", "Contact manager fillData ", e);
        }

    }

    public void friend(BaseContact to_add) {
        to_add.setIsFavourite(true);
        mDataBaseHelper.setContact(to_add);
    }

    /**
     * Order matters: id 0 yields a new, uncached Unknown on every call, the own id yields mMe, and
     * only other ids reach the cache.
     */
    public BaseContact getContact(long contactId) {
        BaseContact result;
        if (contactId == 0)
            result = new Unknown();
        else if (isMe(contactId))
            result = mMe;
        else
            result = findContact(contactId);

        return result;

    }

    /**
     * Same resolution as getContact(long), but for other users the DTO's data is copied onto the
     * cached contact on every call.
     */
    public BaseContact getContact(UserDTO user) {
        BaseContact result;
        if (user.getId().equals(0l))
            result = new Unknown();
        else if (isMe(user.getId()))
            result = mMe;
        else {
            result = findContact(user.getId());
            addInfo(user, result);
        }
        return result;
    }

    public BaseContact getContactByJabberId(String from) {

        // Example: "42@host" splits to "42" and resolves id 42. A non-numeric local part makes
        // Long.valueOf throw NumberFormatException.
        String id = from.split("@")[0];
        return getContact(Long.valueOf(id));

    }

    public Me getMe() {
        return mMe;
    }

    public boolean isMe(long contactId) {
        return mMe != null
                && mMe.getDrabenexId() == contactId;

    }

    /**
     * Only the cache is cleared; mMe and any pending writing timers are kept.
     */
    public void logOut() {
        mContacts.clear();
    }

    public void onChatLogIn() {
        onUserLogIn();
    }

    /**
     * Marks each cached contact offline, with one broadcast per contact. The bare id string works
     * as a Jabber id because "42".split("@")[0] is "42". Re-entering the mContacts lock in
     * findContact is allowed because Java monitors are reentrant.
     */
    public void onConnectionLost() {
        synchronized (mContacts) {
            for (Map.Entry<Long, BaseContact> c : mContacts.entrySet()) {
                onUserPresenceUpdate(String.valueOf(c.getKey()), ConnectionStatus.OFFLINE);
            }
        }
    }

    /**
     * Result keeps the input order and skips users that updateUser rejects, logging each one.
     */
    public ArrayList<BaseContact> onContactsDataReceived(ArrayList<UsersIQ.User> users) {
        ArrayList<BaseContact> result = new ArrayList<BaseContact>();
        for (UsersIQ.User user : users) {
            BaseContact newContact = updateUser(user);
            if (newContact != null) {
                result.add(newContact);
            } else {
                CLogger.d("CHAT", "onContactsDataReceived no se encuentra el usuario " + user);
            }
        }
        return result;
    }

    /**
     * Callback used when the user logs in
     */
    public void onUserLogIn() {
        // Keeps the existing Me when the same user logs in again, so references to it stay valid.
        if (mMe == null || mCredentialsManager.getUserId() != mMe.getDrabenexId()) {
            mMe = new Me(mCredentialsManager);
        }

    }

    /**
     * Callback used when the presence of a user is received
     */
    public void onUserPresenceUpdate(final String from, ConnectionStatus connectionStatus) {

        // Presence is only set in memory and broadcast; it is not written to the database.
        BaseContact contactFrom = getContactByJabberId(from);

        contactFrom.setConnectionStatus(connectionStatus);

        mChatEngine.broadcast(new BroadcastMessageOnContactUpdated(contactFrom));
    }

    /**
     * Callback used when the status of a user is received
     */
    public void onUserStatusUpdate(String status, String from,
                                   ActivityStatus activityStatus) {

        BaseContact contactFrom = getContactByJabberId(from);

        // The status is persisted and broadcast before the timer is arranged.
        performUpdateStatus(contactFrom, activityStatus);
        setTimerForUserStatusFor(contactFrom, activityStatus);
    }

    public void unBlock(BaseContact to_add) {

        to_add.setIsBlocked(false);
        mDataBaseHelper.setContact(to_add);
    }

    public void unFriend(BaseContact to_remove) {
        to_remove.setIsFavourite(false);
        mDataBaseHelper.setContact(to_remove);

    }

}
