/*
 * Caches conversations in a map keyed by local id that is built lazily from DataBaseHelper.
 * Changes are saved with setConversation and announced as ChatEngine broadcasts. The current
 * conversation id set by setCurrent drives compose, loadConversation, markConversationAsRead and
 * the title getters. XMPPChatDataSource is called whenever a conversation needs opening or
 * creating on the server. The forward and share lists are one-shot buffers that the get methods
 * empty. onLogIn and logOut drop the cache so that the next access reloads it from the database.
 */
package com.drabenex.chat.data.provider;

import android.content.Context;
import android.text.format.DateUtils;

import com.drabenex.R;
import com.drabenex.chat.ChatEngine;
import com.drabenex.chat.Configuration;
import com.drabenex.chat.data.ActivityStatus;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.data.ConnectionStatus;
import com.drabenex.chat.data.ConversationType;
import com.drabenex.chat.data.Participant;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.db.DataBaseHelper;
import com.drabenex.chat.data.db.storage.StorageUtils;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnConversationUpdated;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnConversationsUpdated;
import com.drabenex.chat.data.provider.xmpp.iq.ConversationIQ;
import com.drabenex.chat.log.CLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user's conversations (cached from the database), the one on screen, and the messages waiting to be forwarded
 * or shared into a conversation.
 */
public class ConversationsManager {

    private static final String TAG = "XMPP_CONVERSATION_MANAGER";

    /**
     * These collaborators are never assigned in this class, so they must be set before any method
     * that uses them runs.
     */
    Context mContext;

    DataBaseHelper mDataBaseHelper;

    XMPPChatDataSource mXmppChatDataSource;

    ChatEngine mChatEngine;

    ContactsManager mContactsManager;

    /**
     * The field is null until the first call to conversations(), and it is reset to null by
     * onLogIn and logOut.
     */
    private ConcurrentHashMap<Long, Conversation> mConversations;

    /**
     * Local id of the conversation on screen. It is 0 before setCurrent is called and again after
     * logOut.
     */
    private long mCurrentConversationId;

    /**
     * Holds a copy of the messages chosen for forwarding until getForwardMessages takes them.
     */
    private ArrayList<ChatMessage> mForwardMessages;

    /**
     * Holds messages collected by addShareMessage until getShareMessages takes them.
     */
    private ArrayList<ChatMessage> mShareMessages;

    /**
     * Thrown when a local id is found neither in the cache nor in the database, or when a remote
     * id is not in the cache.
     */
    public static class ConversationNotFoundException extends Exception {
        final ConversationsManager conversationsManager;


        public ConversationNotFoundException(ConversationsManager conversationsmanager) {
            conversationsManager = conversationsmanager;

        }


    }

    //region CONVERSATIONS
    //------------------------------------------------------------------------------------------------------------------------------
    private synchronized ConcurrentHashMap<Long, Conversation> conversations() {
        // The synchronized check ensures the database is read once per reset. Later calls return
        // the same map.
        if (mConversations == null) {
            mConversations = new ConcurrentHashMap<Long, Conversation>();
            for (Conversation conversation : mDataBaseHelper.getConversations(new ConversationsManagerConversationListContactProvider(this))) {
                mConversations.put(conversation.getConversationID(), conversation);
            }
        }
        return mConversations;
    }

    public HashMap<Long, Conversation> getAllConversations() {
        // The caller gets a new map, so adding or removing entries in it leaves the cache
        // untouched. The Conversation objects are still shared.
        return new HashMap<Long, Conversation>(conversations());
    }

    public Conversation getConversation(long conversationId) throws ConversationNotFoundException {
        Conversation conversation = conversations().get(conversationId);
        if (conversation == null) {
            // A cache miss falls back to the database, for example after remove(). A conversation
            // found there is cached for later calls.
            conversation = mDataBaseHelper.getConversation(conversationId, new ConversationsManagerStoredConversationContactProvider(this));
            if (conversation == null) {
                throw new ConversationNotFoundException(this);
            }
            conversations().put(conversationId, conversation);
        }
        return conversation;
    }

    public Conversation getConversationByRemoteId(String conversationRemoteId) throws ConversationNotFoundException {
        if (conversationRemoteId != null) {
            // This is a linear scan of the cache with no database fallback. A null remote id goes
            // straight to the exception.
            for (Conversation conversation : conversations().values()) {
                if (conversationRemoteId.equals(conversation.getConversationRemoteId())) {
                    return conversation;
                }
            }
        }
        throw new ConversationNotFoundException(this);
    }

    /**
     * The single conversation with a user, or null if there is none yet.
     */
    public Conversation getConversationWith(long userId) {
        // Only SINGLE conversations are checked. A conversation without an interlocutor is logged
        // and skipped instead of ending the search.
        for (Conversation conversation : conversations().values()) {
            if (conversation.getConversationType() == ConversationType.SINGLE) {
                try {
                    if (conversation.getSingleInterlocutor().getUserId() == userId) {
                        return conversation;
                    }
                } catch (Participant.ParticipantNotFoundException e) {
                    CLogger.d(TAG, "Conversación sin interlocutor " + conversation.getConversationID());
                }
            }
        }
        return null;
    }

    /**
     * Creates a single conversation with a contact and asks the server for its remote id.
     */
    public Conversation createConversationWith(BaseContact contact) {
        // The conversation is built without a remote id, and the server is contacted only if local
        // creation succeeded; on failure null is returned.
        Conversation conversation = newConversation(null, contact);
        if (conversation != null) {
            mXmppChatDataSource.createConversation(conversation);
        }
        return conversation;
    }

    private Conversation newConversation(String conversationRemoteId, BaseContact interlocutor) {
        // The id is taken first because both participants and the builder need it.
        long conversationId = mDataBaseHelper.getNextConversationId();
        Conversation.Builder builder = new Conversation.Builder();
        builder.setConversationId(conversationId);
        builder.setConversationType(ConversationType.SINGLE);
        builder.setConversationRemoteId(conversationRemoteId);
        builder.setTextFieldText("");
        // The owner participant is always added. The interlocutor, title and photo are added only
        // when a contact is given, so an unknown sender yields a conversation with just the owner.
        builder.addParticipant(new Participant(mXmppChatDataSource.getMyUserId(), conversationId, Participant.Type.OWNER.getCode()));
        if (interlocutor != null) {
            builder.addParticipant(new Participant(interlocutor.getDrabenexId(), conversationId,
                    Participant.Type.SINGLE_INTERLOCUTOR.getCode()));
            builder.setConversationTitle(interlocutor.getDisplayName());
            builder.setConversationPhotoUrl(interlocutor.getPhotoUrl());
        }
        try {
            // The flag passed to build() is true exactly when conversationRemoteId is null.
            Conversation conversation = builder.build(new ConversationsManagerNewConversationContactProvider(this), conversationRemoteId == null);
            // The conversation is saved to the database before it is cached. Any exception from
            // building or saving is logged and turned into a null return, so callers must check
            // for null.
            mDataBaseHelper.setConversation(conversation);
            conversations().put(conversationId, conversation);
            return conversation;
        } catch (Exception e) {
            CLogger.e(TAG, "No se pudo crear la conversación", e);
            return null;
        }
    }

    public void remove(Conversation conversation) {
        // Only the cache entry is removed. The database row stays, so getConversation(id) can load
        // it again.
        conversations().remove(conversation.getConversationID());
    }

    public void deleteAttachmentsForConversation(long conversationId) {
        // Files for messages with local resources are deleted, including thumbnails when set. The
        // message rows themselves are not touched.
        for (ChatMessage message : mDataBaseHelper.getMessagesWithLocalResources(conversationId, new ConversationsManagerAttachmentMessagesContactProvider(this))) {
            StorageUtils.deleteFile(mContext, message.getLocalResource());
            if (message.getThumbnailPath() != null) {
                StorageUtils.deleteFile(mContext, message.getThumbnailPath());
            }
        }
    }

    public Conversation updateConversation(String packetId, ConversationIQ conversationIQ) {
        Conversation conversation;
        try {
            // packetId carries the local conversation id as text: for example, "42" looks up
            // conversation 42. Non-numeric text or an unknown id is logged and returns null.
            conversation = getConversation(Long.valueOf(packetId));
        } catch (ConversationNotFoundException | NumberFormatException e) {
            CLogger.e(TAG, "Respuesta para una conversación desconocida " + packetId, e);
            return null;
        }
        if (conversationIQ.getConversationID() != null) {
            conversation.setConversationRemoteId(conversationIQ.getConversationID());
        }
        if (conversationIQ.getParticipants() != null) {
            long myUserId = mXmppChatDataSource.getMyUserId();
            for (Long userId : conversationIQ.getParticipants()) {
                // The user's own id and participants already present are skipped. Each new user is
                // added as a SINGLE_INTERLOCUTOR with its contact and the contact's common
                // information.
                if (userId != myUserId && !conversation.hasParticipant(userId)) {
                    BaseContact contact = mContactsManager.getContact(userId);
                    Participant participant = new Participant(userId, conversation.getConversationID(),
                            Participant.Type.SINGLE_INTERLOCUTOR.getCode());
                    participant.setContact(contact);
                    conversation.getParticipants().add(participant);
                    conversation.addCommonInformation(contact);
                }
            }
        }
        mDataBaseHelper.setConversation(conversation);
        // If this is the conversation on screen and it now has a remote id, it is opened on the
        // server, as setCurrent does when the remote id is already known.
        if (conversation.getConversationID() == mCurrentConversationId && conversation.getConversationRemoteId() != null) {
            mXmppChatDataSource.createConversation(conversation.getConversationRemoteId());
        }
        return conversation;
    }

    public void updateContacts(ArrayList<BaseContact> contacts) {
        ArrayList<Conversation> updated = new ArrayList<Conversation>();
        // For each contact, every conversation whose single interlocutor matches is updated and
        // saved. A contact listed twice adds its conversation to updated twice.
        for (BaseContact contact : contacts) {
            for (Conversation conversation : conversations().values()) {
                try {
                    Participant interlocutor = conversation.getSingleInterlocutor();
                    if (interlocutor.getUserId() == contact.getDrabenexId()) {
                        interlocutor.setContact(contact);
                        conversation.addCommonInformation(contact);
                        mDataBaseHelper.setConversation(conversation);
                        updated.add(conversation);
                    }
                } catch (Participant.ParticipantNotFoundException e) {
                    CLogger.d(TAG, "Conversación sin interlocutor " + conversation.getConversationID());
                }
            }
        }
        // One broadcast covers the whole batch, and none is sent when nothing matched.
        if (!updated.isEmpty()) {
            mChatEngine.broadcast(new BroadcastMessageOnConversationsUpdated(updated));
        }
    }

    public void updateBadgeFor(String conversationRemoteId, int count) {
        try {
            Conversation conversation = getConversationByRemoteId(conversationRemoteId);
            // The count replaces the unread total rather than adding to it. An unknown remote id
            // is only logged.
            conversation.setUnreadMessages(count);
            mDataBaseHelper.setConversation(conversation);
            mChatEngine.broadcast(new BroadcastMessageOnConversationUpdated(conversation));
        } catch (ConversationNotFoundException e) {
            CLogger.d(TAG, "Badge para una conversación desconocida " + conversationRemoteId);
        }
    }

    public void updateTextField(long conversationId, String text) {
        try {
            Conversation conversation = getConversation(conversationId);
            conversation.setTextInput(text);
            mDataBaseHelper.setConversation(conversation);
        } catch (ConversationNotFoundException e) {
            CLogger.d(TAG, "No se pudo guardar el texto de la conversación " + conversationId);
        }
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion

    //region CURRENT CONVERSATION
    //------------------------------------------------------------------------------------------------------------------------------
    public void setCurrent(long conversationId) {
        // The id is stored even if no such conversation exists. In that case the
        // current-conversation getters below return null, or an empty title and subtitle.
        mCurrentConversationId = conversationId;
        try {
            String remoteId = getConversation(conversationId).getConversationRemoteId();
            if (remoteId != null) {
                // Without a remote id nothing is sent here. updateConversation opens it later,
                // once a reply supplies the remote id.
                mXmppChatDataSource.createConversation(remoteId);
            }
        } catch (ConversationNotFoundException e) {
            CLogger.d(TAG, "La conversación actual no existe " + conversationId);
        }
    }

    public Conversation getCurrentConversation() throws ConversationNotFoundException {
        return getConversation(mCurrentConversationId);
    }

    public long getCurrentConversationId() {
        return mCurrentConversationId;
    }

    public String getCurrentConversationRemoteId() {
        try {
            return getCurrentConversation().getConversationRemoteId();
        } catch (ConversationNotFoundException e) {
            return null;
        }
    }

    public BaseContact getCurrentInterlocutor() {
        try {
            return getInterlocutor(getCurrentConversation());
        } catch (ConversationNotFoundException e) {
            return null;
        }
    }

    public BaseContact getInterlocutor(Conversation conversation) {
        try {
            // Returns null when the conversation has no single interlocutor.
            return mContactsManager.getContact(conversation.getSingleInterlocutor().getUserId());
        } catch (Participant.ParticipantNotFoundException e) {
            return null;
        }
    }

    public String getConversationTitle() {
        try {
            // The conversation name wins. If the name is missing or blank, the interlocutor's
            // display name is used, and if there is no interlocutor the title is empty.
            String title = getCurrentConversation().getName();
            if (title != null && title.length() > 0) {
                return title;
            }
        } catch (ConversationNotFoundException e) {
            CLogger.d(TAG, "Sin conversación actual para el título");
        }
        BaseContact interlocutor = getCurrentInterlocutor();
        return interlocutor != null ? interlocutor.getDisplayName() : "";
    }

    /**
     * Typing, online, or when the interlocutor was last seen.
     */
    public String getConversationSubTitle() {
        BaseContact interlocutor = getCurrentInterlocutor();
        if (interlocutor == null) {
            return "";
        }
        // Typing is checked before online, and online before last activity. An interlocutor who is
        // online and typing therefore shows the typing text.
        if (interlocutor.getActivityStatus() == ActivityStatus.WRITING) {
            return mContext.getString(R.string.typing);
        }
        if (interlocutor.getConnectionStatus() == ConnectionStatus.ONLINE) {
            return mContext.getString(R.string.online);
        }
        if (interlocutor.getLastActivity() != null) {
            // The last_updated format string receives the last activity time formatted with both
            // date and time.
            return String.format(mContext.getString(R.string.last_updated), DateUtils.formatDateTime(mContext,
                    interlocutor.getLastActivity().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        }
        return "";
    }

    public ArrayList<ChatMessage> loadConversation() {
        // The page size comes from Configuration, and the offset is 0.
        return mDataBaseHelper.getMessagesFor(mCurrentConversationId, Configuration.getLocalPageSize(), 0,
                new ConversationsManagerLoadConversationContactProvider(this));
    }

    public void markConversationAsRead() {
        try {
            Conversation conversation = getCurrentConversation();
            // The last incoming message is fetched before every message is marked as read.
            ChatMessage lastIncome = mDataBaseHelper.getLastIncomeMessageFor(conversation, new ConversationsManagerLastIncomeMessageContactProvider(this));
            mDataBaseHelper.markMessagesAsRead(System.currentTimeMillis(), conversation.getConversationID());
            // The server is told only when there were unread messages and both the message and the
            // conversation have remote ids. The local count is zeroed in every case.
            if (conversation.getUnreadMessages() > 0 && lastIncome != null && lastIncome.getRemoteId() != null
                    && conversation.getConversationRemoteId() != null) {
                mXmppChatDataSource.informMessagesRead(lastIncome, conversation.getConversationRemoteId());
            }
            conversation.setUnreadMessages(0);
            mDataBaseHelper.setConversation(conversation);
            mChatEngine.broadcast(new BroadcastMessageOnConversationUpdated(conversation));
        } catch (ConversationNotFoundException e) {
            CLogger.d(TAG, "No hay conversación actual para marcar como leída");
        }
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion

    //region MESSAGES
    //------------------------------------------------------------------------------------------------------------------------------
    public ChatMessage compose(ChatMessageType type) {
        // Builds an outgoing message for the current conversation, with the user as sender, the
        // current time, marked as read, and status 1. Media types also get attachment status 3.
        ChatMessage message = new ChatMessage(type);
        message.setConversationId(mCurrentConversationId);
        // This can be null when the current conversation has no remote id yet or does not exist.
        message.setConversationRemoteId(getCurrentConversationRemoteId());
        message.setSender(mContactsManager.getMe());
        message.setDate(new Date());
        message.setRead(true);
        message.setChatMessageStatus(1);
        if (message.isMediaType()) {
            message.setAttachmentStatus(3);
        }
        return message;
    }

    public void updateLastMessage(long conversationId) {
        try {
            Conversation conversation = getConversation(conversationId);
            // The last message is reloaded from the database and broadcast, but this method does
            // not save the conversation.
            conversation.setLastMessage(mDataBaseHelper.getLastMessageFor(conversation, new ConversationsManagerLastMessageContactProvider(this)));
            mChatEngine.broadcast(new BroadcastMessageOnConversationUpdated(conversation));
        } catch (ConversationNotFoundException e) {
            CLogger.d(TAG, "updateLastMessage: conversación desconocida " + conversationId);
        }
    }

    public void onMessageSent(ChatMessage message) {
        updateLastMessage(message.getConversationId());
    }

    /**
     * Files an arrived message in its conversation (creating the conversation if it is the first message of it) and
     * counts it as unread.
     */
    public void onMessageArrived(ChatMessage message) {
        Conversation conversation;
        try {
            conversation = getConversationByRemoteId(message.getConversationRemoteId());
        } catch (ConversationNotFoundException e) {
            BaseContact sender = message.getSender();
            // A sender counts as known when it is present, not unknown and not the user. A known
            // sender becomes the interlocutor. Otherwise the new conversation has just the owner,
            // and createConversation(conversation) is sent to the server.
            boolean knownSender = sender != null && !sender.isUnknown() && !sender.isMe();
            conversation = newConversation(message.getConversationRemoteId(), knownSender ? sender : null);
            if (conversation == null) {
                return;
            }
            if (!knownSender) {
                mXmppChatDataSource.createConversation(conversation);
            }
        }
        message.setConversationId(conversation.getConversationID());
        // HAS_MORE markers change neither the last message nor the unread count, but the
        // conversation is still saved and broadcast.
        if (message.getType() != ChatMessageType.HAS_MORE) {
            ChatMessage last = conversation.getLastMessage();
            // An older message does not replace the last one, while an equal date does. For
            // example, with a last message at 10:05, one arriving dated 10:03 leaves 10:05 in
            // place.
            if (last == null || last.getDate() == null || !message.getDate().before(last.getDate())) {
                conversation.setLastMessage(message);
            }
            // The unread count grows only for other people's messages that are not yet read.
            if (!message.isMine() && !message.isRead()) {
                conversation.incrementUnreadMessages();
            }
        }
        mDataBaseHelper.setConversation(conversation);
        mChatEngine.broadcast(new BroadcastMessageOnConversationUpdated(conversation));
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion

    //region SESSION
    //------------------------------------------------------------------------------------------------------------------------------
    public void onLogIn() {
        // The cache is dropped under the same lock that conversations() uses, so the call in the
        // broadcast below reloads it from the database.
        synchronized (this) {
            mConversations = null;
        }
        mChatEngine.broadcast(new BroadcastMessageOnConversationsUpdated(new ArrayList<Conversation>(conversations().values())));
    }

    public void onSyncFinished() {
        mChatEngine.broadcast(new BroadcastMessageOnConversationsUpdated(new ArrayList<Conversation>(conversations().values())));
    }

    public void logOut() {
        synchronized (this) {
            mConversations = null;
        }
        // The cache reloads on next use. The current id and both buffers start empty for the next
        // session.
        mCurrentConversationId = 0;
        mForwardMessages = null;
        mShareMessages = null;
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion

    //region FORWARD AND SHARE
    //------------------------------------------------------------------------------------------------------------------------------
    public void setForwardMessages(ArrayList<ChatMessage> messages) {
        // The list is copied, so later changes the caller makes to its own list do not affect the
        // buffer.
        mForwardMessages = new ArrayList<ChatMessage>(messages);
    }

    /**
     * Copies of the messages to forward, composed for the current conversation, oldest first. They are handed out once.
     */
    public ArrayList<ChatMessage> getForwardMessages() {
        // The buffer is taken and cleared first, so a second call returns null.
        ArrayList<ChatMessage> originals = mForwardMessages;
        mForwardMessages = null;
        if (originals == null) {
            return null;
        }
        // The buffered list is sorted in place. It is this class's own copy.
        Collections.sort(originals, new ConversationsManagerForwardMessageDateComparator(this));
        ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
        for (ChatMessage original : originals) {
            ChatMessage message = compose(original.getType());
            // Each copy gets a fresh message id, and compose sets the current conversation, the
            // sender and the current date. The original dates are dropped and survive only in the
            // order of the list.
            message.setId(mDataBaseHelper.getNextMessageId());
            message.setTextMessage(original.getTextMessage());
            message.setLocalResource(original.getLocalResource());
            message.setThumbnailPath(original.getThumbnailPath());
            message.setThumbnailBase64(original.getThumbnailBase64());
            message.setOrientation(original.getOrientation());
            message.setLength(original.getLength());
            message.setFileApiUrl(original.getFileApiUrl());
            // A media copy whose original already has a file API URL gets attachment status 8
            // instead of compose's 3.
            if (message.isMediaType() && original.getFileApiUrl() != null) {
                message.setAttachmentStatus(8);
            }
            messages.add(message);
        }
        return messages;
    }

    public void clearForwardMessages() {
        mForwardMessages = null;
    }

    public void setShareImageMessage(String path) {
        // For an image, the same path serves as both thumbnail and local resource.
        ChatMessage message = new ChatMessage(ChatMessageType.IMAGE);
        message.setThumbnailPath(path);
        message.setLocalResource(path);
        addShareMessage(message);
    }

    public void setShareVideoMessage(String path) {
        ChatMessage message = new ChatMessage(ChatMessageType.VIDEO);
        message.setLocalResource(path);
        addShareMessage(message);
    }

    public void setShareTextMessage(String text) {
        ChatMessage message = new ChatMessage(ChatMessageType.TEXT);
        message.setTextMessage(text);
        addShareMessage(message);
    }

    private void addShareMessage(ChatMessage message) {
        // Each message is stamped with the time it was added. The first add creates the list.
        message.setDate(new Date());
        if (mShareMessages == null) {
            mShareMessages = new ArrayList<ChatMessage>();
        }
        mShareMessages.add(message);
    }

    /**
     * The messages shared from another app, oldest first, or null. They are handed out once.
     */
    public ArrayList<ChatMessage> getShareMessages() {
        ArrayList<ChatMessage> messages = mShareMessages;
        mShareMessages = null;
        if (messages != null) {
            // The list is sorted in place. It is handed out and no longer held here.
            Collections.sort(messages, new ConversationsManagerShareMessageDateComparator(this));
        }
        return messages;
    }

    public void clearShareMessages() {
        mShareMessages = null;
    }

    public void removeAllShareExtras() {
        mShareMessages = null;
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion
}
