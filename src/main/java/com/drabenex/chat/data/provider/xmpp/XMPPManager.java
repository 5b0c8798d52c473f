/*
 * Runs one Smack XMPP client session: it opens a TCP connection, logs in with an id-based JID and
 * a password taken from the stored cookie, and then sends chat messages, read acks, chat states,
 * presence subscriptions and custom IQs. The session moves through mConnectionState. logIn calls
 * connect, which builds the connection once with createConnection and then calls doConnect. The
 * public callbacks connected() and authenticated() carry on to authentication and
 * onConnectionReady, and connectionClosed, connectionClosedOnError and pingFailed handle teardown
 * and reconnection. init must run before the first logIn, because the listeners capture
 * mDataSource when the connection is built. mConversations keeps the last chat state sent to each
 * conversation.
 */
package com.drabenex.chat.data.provider.xmpp;

import com.drabenex.chat.analytics.ChatAnalyticsManager;
import com.drabenex.chat.data.ActivityStatus;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.Participant;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.ContactsManager;
import com.drabenex.chat.data.provider.xmpp.extension.AckPacketExtension;
import com.drabenex.chat.data.provider.xmpp.extension.BadgePacketExtension;
import com.drabenex.chat.data.provider.xmpp.extension.EventPacketExtension;
import com.drabenex.chat.data.provider.xmpp.extension.HasMorePacketExtension;
import com.drabenex.chat.data.provider.xmpp.extension.SenderPacketExtension;
import com.drabenex.chat.data.provider.xmpp.filter.ConversationIQFilter;
import com.drabenex.chat.data.provider.xmpp.filter.DeleteConversationIQFilter;
import com.drabenex.chat.data.provider.xmpp.filter.DeleteMessageIQFilter;
import com.drabenex.chat.data.provider.xmpp.filter.HistoryIQFilter;
import com.drabenex.chat.data.provider.xmpp.filter.SyncIQFilter;
import com.drabenex.chat.data.provider.xmpp.filter.UsersIQFilter;
import com.drabenex.chat.data.provider.xmpp.iq.ConversationIQ;
import com.drabenex.chat.data.provider.xmpp.iq.DeleteConversationIQ;
import com.drabenex.chat.data.provider.xmpp.iq.DeleteMessageIQ;
import com.drabenex.chat.data.provider.xmpp.iq.HistoryIQ;
import com.drabenex.chat.data.provider.xmpp.iq.SyncIQ;
import com.drabenex.chat.data.provider.xmpp.iq.UsersIQ;
import com.drabenex.chat.data.provider.xmpp.iq.packet_processor.ConversationIQPacketProcessor;
import com.drabenex.chat.data.provider.xmpp.iq.packet_processor.DeletedConversationIQPackageProcessor;
import com.drabenex.chat.data.provider.xmpp.iq.packet_processor.DeletedMessageIQPacketProcessor;
import com.drabenex.chat.data.provider.xmpp.iq.packet_processor.HistoryIQPacketProcessor;
import com.drabenex.chat.data.provider.xmpp.iq.packet_processor.SyncIQPacketProcessor;
import com.drabenex.chat.data.provider.xmpp.iq.packet_processor.UsersIQPacketProcessor;
import com.drabenex.chat.data.provider.xmpp.listener.ChatMessageListener;
import com.drabenex.chat.data.provider.xmpp.listener.NormalMessageListener;
import com.drabenex.chat.data.provider.xmpp.listener.XMPPConnectionListener;
import com.drabenex.chat.data.provider.xmpp.provider.ConversationIQProvider;
import com.drabenex.chat.data.provider.xmpp.provider.DeleteConversationIQProvider;
import com.drabenex.chat.data.provider.xmpp.provider.DeleteMessageIQProvider;
import com.drabenex.chat.data.provider.xmpp.provider.SyncIQProvider;
import com.drabenex.chat.data.provider.xmpp.provider.UsersIQProvider;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.utils.GameBridge;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.api.datasource.URLManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.iqlast.LastActivityManager;
import org.jivesoftware.smackx.iqlast.packet.LastActivity;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;

public class XMPPManager implements PingFailedListener {
    private static final String JABBER_CONNECTION = "XMPP_CONNECTION";
    private static final String XMPP = "XMPP";
    private static final String ACK_DE_LECTURA = "ACK_DE_LECTURA";
    private static final String CHAT = "CHAT";

    private final int CONNECTION_CHECK_DELAY = 10000;
    /**
     * Passed to PingManager.setPingInterval, which takes the interval in seconds.
     */
    private final int PING_INTERVAL_IN_SEC = 30;
    private final int RETRY_ADD_TO_ROSTER_INTERVAL_IN_MILISEC = 3600000;

    /**
     * These package-private collaborators are never assigned in this class, so they must be set
     * from outside before init or logIn is called.
     */
    URLManager mUrlManager;
    IQManager mIqManager;
    CredentialsManager mCredentialsManager;
    ChatAnalyticsManager mChatAnalyticsManager;
    ContactsManager mContactsManager;

    /**
     * Created lazily by createConnection and reused across disconnects and reconnects.
     */
    private XMPPConnection mConnection = null;
    private IXMPPClient mDataSource;
    private LastActivityManager mLastActivityManager;
    /**
     * Zero means no session is ready yet. onConnectionReady fills it in and disconnect clears it.
     */
    private long mLoggedInUserId = 0;
    /**
     * Maps a conversation's full JID (for example "42@host") to the last chat state sent to it.
     * Only keys already in this map are eligible for updates through updateLoggedUserStatus.
     */
    private HashMap<String, ChatState> mConversations = new HashMap<String, ChatState>();
    private ConnectionState mConnectionState = ConnectionState.OFFLINE;
    private String mUserJID;

    /**
     * A normal login runs OFFLINE, CONNECTING, LOGGING_IN, AUTHENTICATING, ONLINE. Any failure
     * sets the state back to OFFLINE.
     */
    enum ConnectionState {
        OFFLINE, ONLINE, CONNECTING, LOGGING_IN, AUTHENTICATING;
    }

    /**
     * Stores the client that receives incoming data. The message and IQ listeners are built with
     * this value in createConnection, so calling init after the first connect leaves them holding
     * the old value.
     */
    public void init(IXMPPClient manager) {
        CLogger.d(JABBER_CONNECTION, "Jabber manager iniciado con host " + mUrlManager.getXmppURL());
        this.mDataSource = manager;
    }

    public void logIn(long userId) {
        // A different user id on a live or in-progress session tears that session down first. For
        // example, with user 5 online, logIn(7) disconnects and then reconnects as 7. Until
        // onConnectionReady records the id, mLoggedInUserId is 0, so any id counts as a change
        // while a connection attempt is under way.
        if (isUserReplaced(userId)) {
            disconnect();
        }
        // Only an OFFLINE manager starts a connection. Any other state means an attempt is already
        // running or the session is up, so the call does nothing.
        if (mConnectionState == ConnectionState.OFFLINE) {
            setUserJID(userId);
            if (mConnectionState == ConnectionState.OFFLINE) {
                setConnectionState(ConnectionState.CONNECTING);
                connect();
            }
        }
    }

    public void disconnect() {
        try {
            // Cleared before the socket is closed, so getUserId falls back to the stored
            // credentials from here on.
            mLoggedInUserId = 0;
            if (mConnection != null) {
                mConnection.disconnect();
            }
        } catch (SmackException.NotConnectedException e) {
            CLogger.e(JABBER_CONNECTION, "No se pudo desconectar");
        } finally {
            // Runs even when disconnect throws, so the state always ends OFFLINE and the contacts
            // manager is always told the connection was lost.
            setConnectionState(ConnectionState.OFFLINE);
            mContactsManager.onConnectionLost();
        }
    }

    /**
     * Returns true only if the packet was handed to a connected and authenticated connection.
     * Otherwise it returns false and the message is neither queued nor retried here.
     */
    public boolean sendChat(ChatMessage chat) {
        CLogger.i(JABBER_CONNECTION, "String Conversation ID: " + chat.getConversationRemoteId());
        String conversationJabberId = getJabberId(chat.getConversationRemoteId());
        Message message = new Message(conversationJabberId, Message.Type.chat);
        // The local message id becomes the XMPP packet id.
        message.setPacketID(String.valueOf(chat.getId()));
        // Chat types without a case here add no extension and travel as body text only.
        switch (chat.getType()) {
            case IMAGE:
                DefaultPacketExtension defaultPacketExtensionImage = new DefaultPacketExtension("custom", "com:drabenex:image");
                defaultPacketExtensionImage.setValue("url", chat.getFileApiUrl());
                try {
                    // Takes the text after the last dot, so "clip.jpg" gives "jpg". A name without
                    // a dot gives lastIndexOf of -1, and substring(0) then returns the whole name.
                    // A null resource throws, and the empty catch leaves "format" unset.
                    defaultPacketExtensionImage.setValue("format", chat.getLocalResource().substring(chat.getLocalResource().lastIndexOf(".") + 1));
                } catch (Exception e) {
                }
                defaultPacketExtensionImage.setValue("orientation", chat.getOrientation());
                if (chat.getThumbnailBase64() != null) {
                    defaultPacketExtensionImage.setValue("preview", chat.getThumbnailBase64());
                }
                message.addExtension(defaultPacketExtensionImage);
                break;
            case VIDEO:
                DefaultPacketExtension defaultPacketExtensionVideo = new DefaultPacketExtension("custom", "com:drabenex:video");
                defaultPacketExtensionVideo.setValue("url", chat.getFileApiUrl());
                defaultPacketExtensionVideo.setValue("length", String.valueOf(chat.getLength()));
                defaultPacketExtensionVideo.setValue("orientation", chat.getOrientation());
                if (chat.getThumbnailBase64() != null) {
                    defaultPacketExtensionVideo.setValue("preview", chat.getThumbnailBase64());
                }
                try {
                    defaultPacketExtensionVideo.setValue("format", chat.getLocalResource().substring(chat.getLocalResource().lastIndexOf(".") + 1));
                } catch (Exception e) {
                }
                message.addExtension(defaultPacketExtensionVideo);
                break;
            case LOCATION:
                // Location messages add an empty extension. Any location data travels only in the
                // body set below.
                DefaultPacketExtension defaultPacketExtension = new DefaultPacketExtension("custom", "com:drabenex:location");
                message.addExtension(defaultPacketExtension);
                break;
            case AUDIO:
                DefaultPacketExtension defaultPacketExtensionAudio = new DefaultPacketExtension("custom", "com:drabenex:audio");
                defaultPacketExtensionAudio.setValue("url", chat.getFileApiUrl());
                try {
                    defaultPacketExtensionAudio.setValue("format", chat.getLocalResource().substring(chat.getLocalResource().lastIndexOf(".") + 1));
                } catch (Exception e) {
                }
                defaultPacketExtensionAudio.setValue("length", String.valueOf(chat.getLength()));
                message.addExtension(defaultPacketExtensionAudio);
                break;
        }
        // The body is set for every type, so media messages carry the text too.
        message.setBody(chat.getTextMessage());
        CLogger.i(JABBER_CONNECTION, "La instancia de la conexión es : " + mConnection);
        try {
            CLogger.d(JABBER_CONNECTION, "Conexión mensaje: " + mConnectionState);
            if (isConnectionReady(mConnection)) {
                mConnection.sendPacket(message);
                return true;
            }
        } catch (NullPointerException | SmackException.NotConnectedException e) {
            CLogger.e(XMPP, "No se pudo enviar el mensaje", e);
        }
        return false;
    }

    public void subscribeToContact(String contactJabberId) {
        Presence presence = new Presence(Presence.Type.subscribe);
        presence.setTo(contactJabberId);
        presence.setFrom(mUserJID);
        try {
            mConnection.sendPacket(presence);
        } catch (SmackException.NotConnectedException e) {
            CLogger.e(XMPP, "No se pudo subscribir el contacto." + contactJabberId, e);
        }
    }

    /**
     * Sends an AckPacketExtension with the remote id of the last message read. When the connection
     * is not ready, nothing is sent and nothing is logged.
     */
    public void informMessagesReadFor(ChatMessage message, String jabberId) {
        Message messageACK = new Message();
        // jabberId is a bare id and is turned into "id@host" here.
        String conversationJabberId = getJabberId(jabberId);
        messageACK.setFrom(mUserJID);
        messageACK.setTo(conversationJabberId);
        messageACK.addExtension(new AckPacketExtension(message.getRemoteId()));
        try {
            if (isConnectionReady(mConnection)) {
                mConnection.sendPacket(messageACK);
                CLogger.d(ACK_DE_LECTURA, " Se envió el ack de ultimo mensaje leído con fecha: " + message.getDate());
            }
        } catch (SmackException.NotConnectedException e) {
            CLogger.e(ACK_DE_LECTURA, "NO se pudo enviar el ack de mensaje leído", e);
        }
    }

    public Date obtainLastActivity(String conversationRemoteId) {
        LastActivity lastActivity = getLastActivityFor(conversationRemoteId);
        // Returns null when the server query failed.
        return lastActivity != null ? getLastActivityDate(lastActivity) : null;
    }

    public void updateLoggedUserStatus(ActivityStatus activityStatus, String conversation) {
        String conversationJabberId = getJabberId(conversation);
        // Only WRITING maps to composing. Every other ActivityStatus maps to active.
        ChatState loggedUserStatus = activityStatus.equals(ActivityStatus.WRITING) ? ChatState.composing : ChatState.active;
        // Sends the state only when it differs from the last one recorded for a known
        // conversation.
        validateNewState(loggedUserStatus, conversationJabberId);
    }

    public void sendDeleteIQFor(ChatMessage chatMessage) {
        CLogger.i(XMPP, "Enviando mensaje IQ para eliminar mensaje: " + chatMessage.toString());
        // A message with no remote id is skipped, and no IQ is built for it.
        if (chatMessage.getRemoteId() != null) {
            DeleteMessageIQ deleteMessageIQ = new DeleteMessageIQ(chatMessage.getRemoteId());
            deleteMessageIQ.setTo(getJabberId(chatMessage.getConversationRemoteId()));
            // Uses the local message id as the packet id, the same way sendChat does.
            deleteMessageIQ.setPacketID(String.valueOf(chatMessage.getId()));
            mIqManager.sendIQ(deleteMessageIQ, mConnection);
        }
    }

    public void deleteConversation(Conversation conversationEntity) {
        String jabberId = getJabberId(conversationEntity.getConversationRemoteId());
        // Removing the entry first means later calls to updateLoggedUserStatus for this
        // conversation send nothing.
        mConversations.remove(jabberId);
        mChatAnalyticsManager.chatDeleteEvent();
        DeleteConversationIQ deleteConversationIQ = new DeleteConversationIQ();
        deleteConversationIQ.setPacketID(String.valueOf(conversationEntity.getConversationID()));
        deleteConversationIQ.setTo(jabberId);
        mIqManager.sendIQ(deleteConversationIQ, mConnection);
    }

    public void newConversation(Conversation conversation) {
        ArrayList<Long> participants = new ArrayList<>();
        for (Participant participant : conversation.getParticipants()) {
            participants.add(participant.getUserId());
        }
        // The IQ carries only the participants' user ids, in the order getParticipants returns
        // them.
        ConversationIQ conversationIQ = new ConversationIQ(conversation.getConversationRemoteId(),
                conversation.getConversationType(), participants);
        // The local conversation id becomes the packet id.
        conversationIQ.setPacketID(String.valueOf(conversation.getConversationID()));
        mIqManager.sendIQ(conversationIQ, mConnection);
    }

    public void fetchConversationHistory(String conversationRemoteId, String head, String tail, String packetID) {
        HistoryIQ historyIQ = new HistoryIQ();
        historyIQ.setConversationId(conversationRemoteId);
        historyIQ.setHead(head);
        historyIQ.setTail(tail);
        historyIQ.setPacketID(packetID);
        CLogger.i(XMPP, "Enviando mensaje IQ para history de " + conversationRemoteId + " head "
                + head + " tail " + tail);
        mIqManager.sendIQ(historyIQ, mConnection);
    }

    public void doSync(long since) {
        SyncIQ iq = new SyncIQ(since);
        // Sync goes through sendSyncIQ, not the sendIQ path used by the other IQs.
        mIqManager.sendSyncIQ(iq, mConnection);
    }

    public void forceWriting(String recipientJID) {
        // Skips the change check, so composing is sent even if it was the last state. It also adds
        // the conversation to mConversations when it is not already there.
        updateCurrentState(getJabberId(recipientJID), ChatState.composing);
    }

    public void createConversation(String conversationRemoteId) {
        String jabberId = getJabberId(conversationRemoteId);
        // Registers the conversation with active as its starting state, which lets later
        // updateLoggedUserStatus calls send changes for it.
        mConversations.put(jabberId, ChatState.active);
    }

    public String getHost() {
        return mUrlManager.getXmppURLWithoutPrefix();
    }

    /**
     * Answers a subscription request with a subscribed presence from the logged-in user's JID.
     */
    public void allowSubscription(String userJabberId) {
        Presence presence = new Presence(Presence.Type.subscribed);
        presence.setTo(userJabberId);
        presence.setFrom(mUserJID);
        try {
            mConnection.sendPacket(presence);
        } catch (SmackException.NotConnectedException e) {
            CLogger.e(XMPP, "error al aceptar suscripción", e);
        }
    }

    public void getUserData(ArrayList<BaseContact> contactsToAdd) {
        CLogger.d(XMPP, "Disparado IQ para información de " + contactsToAdd.size() + " contactos");
        UsersIQ usersIQ = new UsersIQ(UsersIQ.contactsToUser(contactsToAdd));
        mIqManager.sendIQ(usersIQ, mConnection);
    }

    public long getUserId() {
        // Before onConnectionReady, and after disconnect, this returns the id stored in the
        // credentials manager.
        return mLoggedInUserId == 0 ? mCredentialsManager.getUserId() : mLoggedInUserId;
    }

    public void addContactToRoster(BaseContact contact) {
        try {
            // Uses the contact's id to build the JID "id@host" and passes null for the groups. Any
            // listed failure, including a null connection, goes to retryAddContactToRoster.
            mConnection.getRoster().createEntry(getJabberId(String.valueOf(contact.getDrabenexId())), contact.getDisplayName(), null);
            CLogger.i(XMPP, "Nuevo usuario en el roster");
        } catch (NullPointerException | SmackException.NoResponseException | SmackException.NotConnectedException | XMPPException.XMPPErrorException | SmackException.NotLoggedInException e) {
            retryAddContactToRoster(contact);
        }
    }

    protected void retryAddContactToRoster(BaseContact contact) {
        CLogger.d(XMPP, "Contact scheduled to be added to the roster after 10 seg.");
        // Calls addContactToRoster again straight away, on the same thread.
        addContactToRoster(contact);
    }

    private Date getLastActivityDate(LastActivity lastActivity) {
        // Subtracts the server-reported idle time from the current time.
        return new Date(new Date().getTime() - lastActivity.getIdleTime());
    }

    private LastActivity getLastActivityFor(String conversationRemoteId) {
        LastActivity lastActivity = null;
        try {
            // Null is returned after a failed query or when no manager exists yet, because
            // createConnection has not run.
            lastActivity = mLastActivityManager.getLastActivity(conversationRemoteId);
        } catch (NullPointerException | SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException e) {
            CLogger.e(CHAT, "No se pudo obtener el last Activity", e);
        }
        return lastActivity;
    }

    private void validateNewState(ChatState chatState, String conversation) {
        if (chatStateHasChanged(chatState, conversation)) {
            // For example, when "42@host" holds active and WRITING arrives, composing differs, so
            // it is stored and sent. A second WRITING finds composing already stored and sends
            // nothing.
            updateCurrentState(conversation, chatState);
        }
    }

    private void updateCurrentState(String conversation, ChatState chatState) {
        mConversations.put(conversation, chatState);
        // The state is stored before the send is attempted, so a failed send still counts as the
        // last state.
        sendCurrentState(chatState, conversation);
    }

    private void sendCurrentState(ChatState chatState, String conversation) {
        Message packet = new Message();
        ChatStateExtension chatStateExtension = new ChatStateExtension(chatState);
        packet.addExtension(chatStateExtension);
        // Chat states are sent as chat-type messages with no body.
        packet.setType(Message.Type.chat);
        packet.setFrom(mUserJID);
        packet.setTo(conversation);
        try {
            mConnection.sendPacket(packet);
        } catch (SmackException.NotConnectedException e) {
            CLogger.e(XMPP, "updateLoggedUserStatus(" + "ChatState " + chatState + ", String " + conversation, e);
        }
    }

    // Only conversations already known can change state.
    private boolean chatStateHasChanged(ChatState chatState, String conversation) {
        // An unknown conversation yields null, which returns false, so nothing is sent.
        ChatState oldState = mConversations.get(conversation);
        return (oldState != null && oldState != chatState);
    }

    private String getJabberId(String drabenexId) {
        // For example, "42" becomes "42@" followed by the host without its prefix. Input that
        // already holds an "@" is not checked and gets a second host appended.
        return String.format("%s@%s", drabenexId, getHost());
    }


    protected void connect() {
        // The connection is built once. Later calls reuse it and only reconnect the socket.
        if (mConnection == null) {
            createConnection();
        }
        if (!mConnection.isConnected()) {
            doConnect();
        }
    }

    private void doRetry() {
        // Resets to OFFLINE and calls connect again at once, on the same call stack, with no
        // delay.
        setConnectionState(ConnectionState.OFFLINE);
        retryConnection();
    }

    private void createConnection() {
        // Port 5222 with the service name equal to the host.
        ConnectionConfiguration configuration = new ConnectionConfiguration(mUrlManager.getXmppURLWithoutPrefix(), 5222, mUrlManager.getXmppURLWithoutPrefix());
        // Registers a PLAIN SASL mechanism so the login in authenticate can use it.
        SASLAuthentication.registerSASLMechanism("PLAIN", PlainSASLMechanism.class);
        mConnection = new XMPPTCPConnection(configuration);
        // Needs the connection to exist, which is why it comes right after the constructor.
        mLastActivityManager = LastActivityManager.getInstanceFor(mConnection);
        // accept_all makes the roster accept every incoming subscription request without asking.
        Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.accept_all);
        // Providers go in before the listeners and before connecting, so incoming custom elements
        // are parsed into their types from the first packet on.
        addProviders();
        addListenersToConnection();
        initIQManager();
    }

    private void addListenersToConnection() {
        addRosterListener();
        addConnectionListeners();
        addPresencePacketListener();
        addChatStatePacketListener();
        addIQPacketListeners();
        addMessagePacketListeners();
    }

    private void addMessagePacketListeners() {
        // Chat and normal messages go to separate listeners, split by message type.
        mConnection.addPacketListener(new ChatMessageListener(mDataSource), new MessageTypeFilter(Message.Type.chat));
        mConnection.addPacketListener(new NormalMessageListener(mDataSource), new MessageTypeFilter(Message.Type.normal));
    }

    private void addProviders() {
        addExtensionProviders();
        addIQProviders();
    }

    /**
     * ProviderManager is static, so these registrations apply to every connection in the process,
     * and running them again replaces the earlier ones.
     */
    private void addExtensionProviders() {
        ProviderManager.addExtensionProvider("ack", "com:drabenex:ack", new AckPacketExtension.Provider());
        ProviderManager.addExtensionProvider("more", "com:drabenex:more", new HasMorePacketExtension.Provider());
        ProviderManager.addExtensionProvider("sender", "com:drabenex:sender", new SenderPacketExtension.Provider());
        ProviderManager.addExtensionProvider("event", "com:drabenex:event", new EventPacketExtension.Provider());
        ProviderManager.addExtensionProvider("badge", "com:drabenex:badge", new BadgePacketExtension.Provider());
    }

    private void addIQProviders() {
        ProviderManager.addIQProvider("conversation", "com:drabenex:conversation", new ConversationIQProvider());
        // Several providers share the element name "query". Smack looks providers up by element
        // name and namespace together, so they stay distinct.
        ProviderManager.addIQProvider("query", "com:drabenex:conversation", new DeleteConversationIQProvider());
        ProviderManager.addIQProvider("deleted", "com:drabenex:message", new DeleteMessageIQProvider());
        ProviderManager.addIQProvider("userQuery", "drabenex:iq:users", new UsersIQProvider());
        ProviderManager.addIQProvider("query", "drabenex:iq:sync", new SyncIQProvider());
        ProviderManager.addIQProvider("query", "drabenex:iq:history", new HistoryIQ.Provider());
    }

    private void addRosterListener() {
        // The roster belongs to the connection, so the listener is added once, when the connection
        // is built.
        mConnection.getRoster().addRosterListener(new XMPPManagerRosterListener(this));
    }

    private void initIQManager() {
        // The IQ manager gets a validator built from this manager rather than the connection
        // itself.
        mIqManager.init(new XMPPManagerConnectionValidator(this));
    }

    private void addIQPacketListeners() {
        // Each processor is paired with a filter built for IQ.Type.RESULT.
        mConnection.addPacketListener(new ConversationIQPacketProcessor(mIqManager, mDataSource), new ConversationIQFilter(IQ.Type.RESULT));
        mConnection.addPacketListener(new DeletedMessageIQPacketProcessor(mIqManager, mDataSource), new DeleteMessageIQFilter(IQ.Type.RESULT));
        mConnection.addPacketListener(new UsersIQPacketProcessor(mIqManager, mDataSource), new UsersIQFilter(IQ.Type.RESULT));
        mConnection.addPacketListener(new SyncIQPacketProcessor(mIqManager, mDataSource), new SyncIQFilter(IQ.Type.RESULT));
        mConnection.addPacketListener(new HistoryIQPacketProcessor(mIqManager, mDataSource), new HistoryIQFilter(IQ.Type.RESULT));
        mConnection.addPacketListener(new DeletedConversationIQPackageProcessor(mIqManager, mDataSource), new DeleteConversationIQFilter(IQ.Type.RESULT));
    }

    private void addPresencePacketListener() {
        mConnection.addPacketListener(new XMPPManagerPresenceListener(this), new PacketTypeFilter(Presence.class));
    }

    private void addChatStatePacketListener() {
        // Matches any packet that has an extension in the XEP-0085 chat states namespace.
        mConnection.addPacketListener(new XMPPManagerChatStateListener(this), new PacketExtensionFilter("http://jabber.org/protocol/chatstates"));
    }

    private void addConnectionListeners() {
        mConnection.addConnectionListener(new XMPPConnectionListener(this));
    }

    public void connected() {
        // Second step of the login: once the socket is up, authenticate as mUserJID.
        setConnectionState(ConnectionState.LOGGING_IN);
        authenticate();
    }

    private void doConnect() {
        CLogger.i(JABBER_CONNECTION, "Iniciando conexion con servidor XMPP con usuario " + mUserJID);
        try {
            // A successful connect returns here. The next step happens only through connected().
            mConnection.connect();
        } catch (SmackException.AlreadyLoggedInException e) {
            CLogger.i(JABBER_CONNECTION, "Usuario ya logueado.", e);
            // An already logged-in session counts as ready and skips authentication.
            onConnectionReady();
        } catch (XMPPException | IOException | SmackException e) {
            CLogger.e(JABBER_CONNECTION, "Fallo la conexion con Jabber", e);
            // Network and protocol errors, and the null-pointer case below, go back to OFFLINE and
            // retry at once.
            doRetry();
        } catch (NullPointerException e) {
            GameBridge.logException(e);
            doRetry();
        } catch (IllegalThreadStateException e) {
            // Only logged: the state stays as it was, and no retry is started.
            CLogger.e(JABBER_CONNECTION, "El thread de conexión ha sido ya iniciado.", e);
        }
    }

    private boolean isUserReplaced(long currentUserId) {
        return mLoggedInUserId != currentUserId && mConnectionState != ConnectionState.OFFLINE;
    }

    // The password is the value part of the stored session cookie.
    private String getUserJIDPassword() {
        String cookie = mCredentialsManager.getCookie();
        // For example, a cookie "name=value" gives "value". A null cookie gives an empty password.
        return (cookie != null) ? cookie.split("=")[1] : "";
    }

    private void setUserJID(long userId) {
        // For example, user 42 becomes "42@" plus the host without its prefix. This is the same
        // form getJabberId builds.
        mUserJID = String.valueOf(userId) + "@" + mUrlManager.getXmppURLWithoutPrefix();
    }

    private void authenticate() {
        // A session that is already authenticated keeps its state. A failed login sets OFFLINE and
        // does not retry.
        if (!mConnection.isAuthenticated()) {
            setConnectionState(ConnectionState.AUTHENTICATING);
            try {
                mConnection.login(mUserJID, getUserJIDPassword(), getUserResource());
                CLogger.i(JABBER_CONNECTION, "Logged in as " + mConnection.getUser());
            } catch (IOException | XMPPException | SmackException e) {
                setConnectionState(ConnectionState.OFFLINE);
                CLogger.e(JABBER_CONNECTION, "Failed to Log in as " + mUserJID, e);
            }
        }
    }

    private String getUserResource() {
        // Combines the application prefix with the installation id, so each installation logs in
        // under its own resource.
        return mUrlManager.getApplicationPrefix() + "_" + mCredentialsManager.getInstallationId(true);
    }

    /**
     * Synchronized because it can be reached from authenticated() and from the AlreadyLoggedIn
     * path of doConnect. It records the user, calls sendPendingIQs and then resendSentIQs, and
     * tells the client before the state becomes ONLINE.
     */
    private synchronized void onConnectionReady() {
        mLoggedInUserId = getUserId();
        mIqManager.sendPendingIQs(mConnection);
        mIqManager.resendSentIQs(mConnection);
        mDataSource.onLogIn();
        setConnectionState(ConnectionState.ONLINE);
    }

    protected void retryConnection() {
        CLogger.d(JABBER_CONNECTION, "Retrying Connection");
        connect();
    }

    public void connectionClosedOnError() {
        doRetry();
    }

    /**
     * After login, the session is marked ready and a ping check is started.
     */
    public void authenticated() {
        onConnectionReady();
        setServerConnectionCheck();
    }

    private void setServerConnectionCheck() {
        PingManager pingManager = PingManager.getInstanceFor(mConnection);
        // Every 30 seconds, PingManager pings the server. A failure calls pingFailed on this
        // manager.
        pingManager.registerPingFailedListener(this);
        pingManager.setPingInterval(PING_INTERVAL_IN_SEC);
    }

    private void setConnectionState(ConnectionState newState) {
        CLogger.d(JABBER_CONNECTION, "NewConnectionState: " + newState);
        mConnectionState = newState;
    }

    public void connectionClosed() {
        // A normal close only marks the state OFFLINE and does not reconnect. Compare
        // connectionClosedOnError, which retries.
        setConnectionState(ConnectionState.OFFLINE);
    }

    /**
     * Disconnects, which resets the user id and the state, and then reconnects with the same
     * connection object.
     */
    @Override
    public void pingFailed() {
        CLogger.d(XMPP, "El server no responde.");
        disconnect();
        connect();
    }

    public void onNewContact(String contactJabberId) {
        // Adds the contact to the roster and then asks to subscribe to its presence.
        addContactToRoster(mContactsManager.getContactByJabberId(contactJabberId));
        subscribeToContact(contactJabberId);
    }

    // Strips the resource part from the sender's full JID.
    final String getJabberIdFromPacket(Packet packet) {
        // For example, "42@host/res" becomes "42@host". A JID with no resource comes back
        // unchanged.
        return packet.getFrom().split("/")[0];
    }

    final boolean isConnectionReady(XMPPConnection connection) {
        // True only for a non-null connection that is both connected and authenticated.
        return connection != null && connection.isConnected() & connection.isAuthenticated();
    }
}
