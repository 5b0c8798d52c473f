package com.drabenex.chat.data.db;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageHasMore;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.data.ConversationType;
import com.drabenex.chat.data.Participant;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.identity.Contact;
import com.drabenex.chat.data.identity.Unknown;
import com.drabenex.chat.data.provider.xmpp.iq.SyncIQ;
import com.drabenex.chat.log.CLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jivesoftware.smack.packet.IQ;

/**
 * The chat's storage as the chat sees it: turns {@link ChatMessage}, {@link Conversation}, contacts and IQs into the
 * rows that {@link DataBaseWriter} reads and writes.
 */
public class DataBaseHelper extends DataBaseWriter {

    private static final int IQ_TYPE_GENERIC = 0;
    private static final int IQ_TYPE_SYNC = 1;

    /**
     * Gives the live contact of a user id, to set as sender or participant.
     */
    public interface LiveIdentityProvider {
        BaseContact getContactById(long id);
    }

    /**
     * The message (by remote id) is already stored in its conversation.
     */
    public static class MessageAlreadyExistsException extends Exception {

        private final ChatMessage mChatMessage;

        public MessageAlreadyExistsException(ChatMessage chatMessage) {
            mChatMessage = chatMessage;
        }
    }

    //region USER
    //------------------------------------------------------------------------------------------------------------------------------
    public void logInUser(long userId) {
        setLoggedInUser(userId);
    }

    public long getLastDateSync() {
        return getLoggedInUser() == 0 ? 0 : getLastSync();
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion

    //region MESSAGES
    //------------------------------------------------------------------------------------------------------------------------------

    /**
     * A page of the conversation's messages, oldest first, leaving out the newest {@code skip} ones.
     * When older messages remain, the page starts with a local {@link ChatMessageHasMore} whose remaining count
     * is the skip of the next page.
     */
    public ArrayList<ChatMessage> getMessagesFor(long conversationId, int pageSize, int skip, LiveIdentityProvider provider) {
        ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
        String conversationRemoteId = getConversationRemoteId(conversationId);

        int end = getCountMessagesForConversation(conversationId) - skip;
        if (end <= 0) {
            return messages;
        }
        int offset = Math.max(0, end - pageSize);

        for (MessageDBO mdbo : getMessagesByConversation(conversationId, offset, end - offset)) {
            messages.add(toChatMessage(mdbo, conversationRemoteId, provider));
        }

        if (offset > 0 && !messages.isEmpty()) {
            ChatMessageHasMore hasMore = new ChatMessageHasMore();
            hasMore.setId(-(skip + 1));
            hasMore.setIsRemote(false);
            hasMore.setRemainingMessages(skip + end - offset);
            hasMore.setConversationId(conversationId);
            hasMore.setConversationRemoteId(conversationRemoteId);
            hasMore.setDate(new Date(messages.get(0).getDate().getTime() - 1));
            messages.add(0, hasMore);
        }
        return messages;
    }

    public ChatMessage getMessageFor(String messageId, LiveIdentityProvider provider) {
        MessageDBO mdbo = getMessageById(messageId);
        return mdbo == null ? null : toChatMessage(mdbo, getConversationRemoteId(mdbo.getConversationId()), provider);
    }

    public ChatMessage getMessageForRemoteId(String remoteId, String conversationRemoteId, LiveIdentityProvider provider) {
        ConversationDBO conversation = getConversationByRemoteId(conversationRemoteId);
        if (conversation == null) {
            return null;
        }
        MessageDBO mdbo = getMessageByRemoteId(remoteId, conversation.getConversationId());
        return mdbo == null ? null : toChatMessage(mdbo, conversationRemoteId, provider);
    }

    public ChatMessage getLastMessageFor(Conversation conversation, LiveIdentityProvider provider) {
        MessageDBO mdbo = getLastMessageFor(toConversationDBO(conversation));
        return mdbo == null ? null : toChatMessage(mdbo, conversation.getConversationRemoteId(), provider);
    }

    public ChatMessage getLastIncomeMessageFor(Conversation conversation, LiveIdentityProvider provider) {
        ArrayList<MessageDBO> messages = getLastIncomeMessageFor(String.valueOf(conversation.getConversationID()));
        return messages.isEmpty() ? null : toChatMessage(messages.get(0), conversation.getConversationRemoteId(), provider);
    }

    public ArrayList<ChatMessage> getMessagesWithLocalResources(long conversationId, LiveIdentityProvider provider) {
        return toChatMessages(getMessagesWithLocalResourcesDBW(String.valueOf(conversationId)), provider);
    }

    public ArrayList<ChatMessage> getUnsentMessagesFor(Long conversationId, LiveIdentityProvider provider) {
        return toChatMessages(getMessagesUnsent(conversationId), provider);
    }

    public ArrayList<ChatMessage> getUnsentMessages(LiveIdentityProvider provider) {
        return toChatMessages(getMessagesUnsent(), provider);
    }

    public ArrayList<ChatMessage> getAttachmentsPendingForDownload(LiveIdentityProvider provider) {
        return toChatMessages(getAttachmentsPendingForDownload(), provider);
    }

    public long getNextMessageId(String messageRemoteId, String conversationRemoteId, LiveIdentityProvider provider)
            throws MessageAlreadyExistsException {
        try {
            return getNextMessageId(messageRemoteId, conversationRemoteId);
        } catch (MessageDBOAlreadyExistsException e) {
            throw new MessageAlreadyExistsException(toChatMessage(e.getMessageDBO(), conversationRemoteId, provider));
        }
    }

    public void setChatMessage(ChatMessage message) {
        insertMessage(toMessageDBO(message));
    }

    public void updateChatMessage(ChatMessage message) {
        updateMessage(toMessageDBO(message));
    }

    @Override
    public void deleteMessageById(Long messageId) {
        super.deleteMessageById(messageId);
    }

    @Override
    public void deleteMessageByRemoteId(String remoteId) {
        super.deleteMessageByRemoteId(remoteId);
    }

    @Override
    public int markMessagesAsRead(long beforeTime, long conversationId) {
        return super.markMessagesAsRead(beforeTime, conversationId);
    }

    private ArrayList<ChatMessage> toChatMessages(ArrayList<MessageDBO> rows, LiveIdentityProvider provider) {
        ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
        HashMap<Long, String> remoteIds = new HashMap<Long, String>();
        for (MessageDBO mdbo : rows) {
            if (!remoteIds.containsKey(mdbo.getConversationId())) {
                remoteIds.put(mdbo.getConversationId(), getConversationRemoteId(mdbo.getConversationId()));
            }
            messages.add(toChatMessage(mdbo, remoteIds.get(mdbo.getConversationId()), provider));
        }
        return messages;
    }

    private ChatMessage toChatMessage(MessageDBO mdbo, String conversationRemoteId, LiveIdentityProvider provider) {
        ChatMessageType type = ChatMessageType.forValue(mdbo.getType());
        ChatMessage message;
        if (type == ChatMessageType.HAS_MORE) {
            ChatMessageHasMore hasMore = new ChatMessageHasMore();
            hasMore.setIsRemote(true);
            hasMore.setHead(mdbo.getHead());
            hasMore.setTail(mdbo.getTail());
            hasMore.setRemainingMessages(mdbo.getRemainingMessages());
            message = hasMore;
        } else {
            message = new ChatMessage(type);
        }
        message.setId(mdbo.getId());
        message.setRemoteId(mdbo.getRemoteId());
        message.setConversationId(mdbo.getConversationId());
        message.setConversationRemoteId(conversationRemoteId);
        message.setSender(provider != null ? provider.getContactById(mdbo.getSender()) : new Unknown());
        message.setLength(mdbo.getLength());
        message.setOrientation(mdbo.getOrientation());
        message.setDate(new Date(mdbo.getDate()));
        if (mdbo.getDateDelivered() != 0) {
            message.setDateDelivered(new Date(mdbo.getDateDelivered()));
        }
        message.setTextMessage(mdbo.getTextMessage());
        message.setFileApiUrl(mdbo.getFileApiUrl());
        message.setLocalResource(mdbo.getLocalResource());
        message.setRead(mdbo.getRead() == 1);
        message.setThumbnailPath(mdbo.getThumbnailPath());
        message.setChatMessageStatus(mdbo.getStatus());
        message.setAttachmentStatus(mdbo.getAttachmentStatus());
        if (mdbo.hasUsersReceived()) {
            HashMap<Long, Date> usersReceived = new HashMap<Long, Date>();
            for (Map.Entry<Long, Long> e : mdbo.getUsersReceived().entrySet()) {
                usersReceived.put(e.getKey(), new Date(e.getValue()));
            }
            message.setUsersReceived(usersReceived);
        }
        return message;
    }

    private MessageDBO toMessageDBO(ChatMessage message) {
        MessageDBO mdbo = new MessageDBO();
        mdbo.setId(message.getId() != null ? message.getId() : 0);
        mdbo.setRemoteId(message.getRemoteId());
        mdbo.setSender(message.getSender() != null ? message.getSender().getDrabenexId() : 0);
        mdbo.setType(message.getType().getItnValue());
        mdbo.setConversationId(message.getConversationId());
        mdbo.setLength(message.getLength());
        mdbo.setOrientation(message.getOrientation());
        mdbo.setDate(message.getDate() != null ? message.getDate().getTime() : 0);
        mdbo.setDateDelivered(message.getDateDelivered() != null ? message.getDateDelivered().getTime() : 0);
        mdbo.setTextMessage(message.getTextMessage());
        mdbo.setFileApiUrl(message.getFileApiUrl());
        mdbo.setLocalResource(message.getLocalResource());
        mdbo.setRead(message.isRead() ? 1 : 0);
        mdbo.setThumbnailPath(message.getThumbnailPath());
        mdbo.setStatus(message.getChatMessageStatus());
        mdbo.setAttachmentStatus(message.getAttachmentStatus());
        if (message instanceof ChatMessageHasMore) {
            ChatMessageHasMore hasMore = (ChatMessageHasMore) message;
            mdbo.setHead(hasMore.getHead());
            mdbo.setTail(hasMore.getTail());
            mdbo.setRemainingMessages(hasMore.getRemainingMessages());
        }
        if (message.getUsersReceived() != null) {
            HashMap<Long, Long> usersReceived = new HashMap<Long, Long>();
            for (Map.Entry<Long, Date> e : message.getUsersReceived().entrySet()) {
                usersReceived.put(e.getKey(), e.getValue().getTime());
            }
            mdbo.setUsersReceived(usersReceived);
        }
        return mdbo;
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion

    //region CONVERSATIONS
    //------------------------------------------------------------------------------------------------------------------------------
    public ArrayList<Conversation> getConversations(LiveIdentityProvider provider) {
        ArrayList<Conversation> conversations = new ArrayList<Conversation>();
        if (getLoggedInUser() == 0) {
            return conversations;
        }
        for (ConversationDBO cDBO : getAllConversations()) {
            Conversation conversation = toConversation(cDBO, provider);
            if (conversation != null) {
                conversations.add(conversation);
            }
        }
        return conversations;
    }

    public Conversation getConversation(long conversationId, LiveIdentityProvider provider) {
        ConversationDBO cDBO = getConversationById(conversationId);
        return cDBO == null ? null : toConversation(cDBO, provider);
    }

    public void setConversation(Conversation conversation) {
        setConversation(toConversationDBO(conversation));
        ArrayList<ParticipantDBO> participants = new ArrayList<ParticipantDBO>();
        if (conversation.getParticipants() != null) {
            for (Participant participant : conversation.getParticipants()) {
                ParticipantDBO pDBO = new ParticipantDBO();
                pDBO.setUserId(participant.getUserId());
                pDBO.setConversationId(conversation.getConversationID());
                pDBO.setType((int) participant.getType());
                participants.add(pDBO);
            }
        }
        setParticipants(participants);
    }

    public void deleteConversation(Conversation conversation) {
        ConversationDBO cDBO = toConversationDBO(conversation);
        deleteParticipants(getParticipantsFor(cDBO));
        deleteConversation(cDBO);
    }

    private String getConversationRemoteId(long conversationId) {
        ConversationDBO cDBO = getConversationById(conversationId);
        return cDBO == null ? null : cDBO.getConversationRemoteId();
    }

    private Conversation toConversation(ConversationDBO cDBO, LiveIdentityProvider provider) {
        Conversation.Builder builder = new Conversation.Builder();
        builder.setConversationId(cDBO.getConversationId());
        builder.setConversationRemoteId(cDBO.getConversationRemoteId());
        ConversationType[] types = ConversationType.values();
        builder.setConversationType(cDBO.getType() >= 0 && cDBO.getType() < types.length ? types[cDBO.getType()] : ConversationType.UNDEFINED);
        builder.setUnreadMessages(cDBO.getUnread());
        builder.setConversationTitle(cDBO.getConversationTitle());
        builder.setConversationPhotoUrl(cDBO.getConversationPhotoUrl());
        builder.setTextFieldText(cDBO.getTextInput());
        for (ParticipantDBO pDBO : getParticipantsFor(cDBO)) {
            builder.addParticipant(new Participant(pDBO.getUserId(), pDBO.getConversationId(), pDBO.getType()));
        }
        try {
            Conversation conversation = builder.build(provider, false);
            MessageDBO last = getLastMessageFor(cDBO);
            if (last != null) {
                conversation.setLastMessage(toChatMessage(last, cDBO.getConversationRemoteId(), provider));
            }
            return conversation;
        } catch (Exception e) {
            CLogger.e("DATABASE", "No se pudo cargar la conversación " + cDBO.getConversationId(), e);
            return null;
        }
    }

    private ConversationDBO toConversationDBO(Conversation conversation) {
        ConversationDBO cDBO = new ConversationDBO();
        cDBO.setConversationId(conversation.getConversationID());
        cDBO.setConversationRemoteId(conversation.getConversationRemoteId());
        cDBO.setType(conversation.getConversationType().ordinal());
        cDBO.setUnread(conversation.getUnreadMessages());
        cDBO.setConversationTitle(conversation.getName());
        cDBO.setConversationPhotoUrl(conversation.getPhotoUrl());
        cDBO.setTextInput(conversation.getTextInput());
        return cDBO;
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion

    //region CONTACTS
    //------------------------------------------------------------------------------------------------------------------------------
    public BaseContact getContact(long contactId) {
        ContactDBO cDBO = getContactById(contactId);
        if (cDBO == null) {
            return new Unknown();
        }
        Contact contact = new Contact();
        contact.setDrabenexId(cDBO.getDrabenexId());
        contact.setDisplayName(cDBO.getDisplayName());
        contact.setPhotoUrl(cDBO.getPhotoUrl());
        contact.setLastActivity(new Date(cDBO.getLastActivity()));
        contact.setStatusMessage(cDBO.getStatusMessage());
        contact.setFacebookId(cDBO.getFacebookId());
        contact.setIsFbShowPicture(cDBO.isFbShowPicture());
        contact.setIsBlocked(cDBO.isBlock());
        contact.setIsFavourite(cDBO.isFollowing());
        contact.setHasCrackMe(cDBO.hasCrackMe());
        return contact;
    }

    public void setContact(BaseContact contact) {
        if (contact == null || contact.isUnknown()) {
            return;
        }
        ContactDBO cDBO = new ContactDBO();
        cDBO.setDrabenexId(contact.getDrabenexId());
        cDBO.setDisplayName(contact.getDisplayName());
        cDBO.setPhotoUrl(contact.getPhotoUrl());
        cDBO.setFacebookId(contact.getFacebookId());
        cDBO.setIsFbShowPicture(contact.isFbShowPicture());
        cDBO.setLastActivity(contact.getLastActivity() != null ? contact.getLastActivity().getTime() : 0);
        cDBO.setStatusMessage(contact.getStatusMessage());
        cDBO.setIsBlock(contact.isBlocked());
        cDBO.setIsFollowing(contact.isFavourite());
        cDBO.setHasCrackMe(contact.hasCrackMe());
        setUser(cDBO);
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion

    //region IQS
    //------------------------------------------------------------------------------------------------------------------------------

    /**
     * Stores an IQ of a list (0 sent, 1 pending): a sync IQ as its date, any other IQ as its type, recipient and child
     * element, which is all a resend needs.
     */
    public void saveIQ(IQ iq, int listId) {
        if (iq instanceof SyncIQ) {
            saveIQ(iq.getPacketID(), String.valueOf(((SyncIQ) iq).getLastSyncMillis()), listId, IQ_TYPE_SYNC);
        } else {
            String data = iq.getType() + "\n" + (iq.getTo() != null ? iq.getTo() : "") + "\n" + iq.getChildElementXML();
            saveIQ(iq.getPacketID(), data, listId, IQ_TYPE_GENERIC);
        }
    }

    public ConcurrentMap<String, IQ> loadIQs(int listId) {
        ConcurrentMap<String, IQ> iqs = new ConcurrentHashMap<String, IQ>();
        for (Map.Entry<String, String> e : getIQs(listId, IQ_TYPE_SYNC).entrySet()) {
            SyncIQ syncIQ = new SyncIQ(Long.parseLong(e.getValue()));
            syncIQ.setPacketID(e.getKey());
            iqs.put(e.getKey(), syncIQ);
        }
        for (Map.Entry<String, String> e : getIQs(listId, IQ_TYPE_GENERIC).entrySet()) {
            String[] data = e.getValue().split("\n", 3);
            if (data.length == 3) {
                StoredIQ storedIQ = new StoredIQ(data[2]);
                storedIQ.setType(IQ.Type.fromString(data[0]));
                if (data[1].length() > 0) {
                    storedIQ.setTo(data[1]);
                }
                storedIQ.setPacketID(e.getKey());
                iqs.put(e.getKey(), storedIQ);
            }
        }
        return iqs;
    }

    @Override
    public void removeIQ(String iq) {
        super.removeIQ(iq);
    }

    /**
     * An IQ read back from the database: it sends the child element it was stored with.
     */
    private static class StoredIQ extends IQ {

        private final String mChildElementXML;

        StoredIQ(String childElementXML) {
            mChildElementXML = childElementXML;
        }

        @Override
        public CharSequence getChildElementXML() {
            return mChildElementXML;
        }
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion
}
