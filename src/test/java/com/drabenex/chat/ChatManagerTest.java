/*
 * Runs one full chat exchange end to end against local game and chat servers, which are started
 * once for the class. The test creates two accounts through the login data source. It connects the
 * second account as a raw XMPP client, using the session value from its cookie, and logs the first
 * in through the app's chat manager. It then checks each stage in turn by polling the app's
 * database with StandIn.waitFor, because delivery happens on other threads: the send, the
 * delivered status, B's reply with its unread badge, B's read acknowledgement, and the deletion.
 * After each test the manager is logged out, so the next test finds no open session.
 */
package com.drabenex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drabenex.StandIn;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.data.db.DataBaseHelper_;
import com.drabenex.chat.data.provider.ConversationsManager_;
import com.drabenex.chat.data.provider.xmpp.PlainSASLMechanism;
import com.drabenex.chat.data.provider.xmpp.extension.AckPacketExtension;
import com.drabenex.chat.data.provider.xmpp.extension.SenderPacketExtension;
import com.drabenex.chat.ui.ChatActivity_;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventFrom;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.stubserver.ChatServer;
import com.drabenex.stubserver.GameServer;
import com.drabenex.tools.api.datasource.URLManager_;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The chat core: user A through the app's ChatManager, user B a plain Smack client, both on the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {

    /**
     * Shared by every test in the class: started in startServers before any test runs and stopped
     * in stopServers after all of them.
     */
    private static GameServer game;
    private static ChatServer chat;

    @BeforeClass
    public static void startServers() throws Exception {
        game = StandIn.start();
        // The chat server is started from the game server, so it has to come second; stopServers
        // stops the two in the reverse order.
        chat = StandIn.startChat(game);
    }

    @AfterClass
    public static void stopServers() {
        chat.stop();
        chat = null;
        game.stop();
    }

    /**
     * Assigned only once account B exists, so logOut checks for null before disconnecting.
     */
    private XMPPTCPConnection bClient;

    /** Ends A's chat session as the app does on logging out, so that no later test meets it; B leaves. */
    @After
    public void logOut() throws Exception {
        ChatManager_.getInstance_(RuntimeEnvironment.getApplication()).logOut();
        if (bClient != null) {
            bClient.disconnect();
        }
    }

    /**
     * Looks a message up in A's database by its local id, given as text. It returns null once the
     * message is gone, which the last assertions rely on.
     */
    private static ChatMessage stored(long messageId) {
        return DataBaseHelper_.getInstance_(RuntimeEnvironment.getApplication()).getMessageFor(String.valueOf(messageId), null);
    }

    @Test
    public void aConversationWithAnotherPlayerCarriesMessagesBothWaysAndIsDeletedOnTheAppsSide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the app's HTTP layer at the local game server. refreshBaseURL makes the login
        // data source use that address before any account is created.
        URLManager_.getInstance_(app).setBaseURL("http://127.0.0.1:" + game.getPort());
        LoginDataSource login = LoginDataSource_.getInstance_(app);
        login.refreshBaseURL();
        CredentialsManager credentials = CredentialsManager_.getInstance_(app);
        // Credentials are cleared before each createUser so that each account is created fresh.
        // B's id and session are read in between, because the second createUser replaces them with
        // A's.
        login.cleanCredentials();
        login.createUser(null, null);
        long b = credentials.getUserId();
        // The cookie has the form name=value; the part after '=' is B's session, and it serves as
        // B's XMPP password below.
        String bSession = credentials.getCookie().split("=")[1];
        login.cleanCredentials();
        login.createUser(null, null);
        long a = credentials.getUserId();

        // B: a plain Smack client
        SASLAuthentication.registerSASLMechanism("PLAIN", PlainSASLMechanism.class);
        // Without this provider, Smack would not turn the sender element into a
        // SenderPacketExtension, and the typed getExtension call further down could not read it.
        ProviderManager.addExtensionProvider("sender", "com:drabenex:sender", new SenderPacketExtension.Provider());
        bClient = new XMPPTCPConnection(new ConnectionConfiguration("127.0.0.1", ChatServer.DEFAULT_PORT, "127.0.0.1"));
        // Written on Smack's reader thread and read on the test thread, hence a copy-on-write
        // list.
        List<Message> bReceived = new CopyOnWriteArrayList<>();
        // Only chat-type messages are collected, so acknowledgements of type normal that reach B
        // are never counted as messages.
        bClient.addPacketListener(p -> bReceived.add((Message) p), new MessageTypeFilter(Message.Type.chat));
        bClient.connect();
        bClient.login(String.valueOf(b), bSession, "test");

        // A: the app, logged in to the chat as the game resumes
        ChatManager_ manager = ChatManager_.getInstance_(app);
        // Records each unread count the manager reports; B's reply must produce the value 1.
        List<Integer> badges = new CopyOnWriteArrayList<>();
        manager.setChatEventCallback(badges::add);
        manager.onGameResume();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric does not launch the started activity. The test takes the recorded intent and
        // reads from its extras the local conversation id that the manager put there.
        manager.goChatWith(b, activity, ChatEventFrom.FRIEND_PROFILE);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity_.class.getName(), started.getComponent().getClassName());
        long conversationId = (Long) started.getSerializableExtra("mConversationId");
        ConversationsManager_ conversations = ConversationsManager_.getInstance_(app);
        // Making the conversation current lets the test ask for its server id, which arrives
        // later, once the server has created the conversation.
        conversations.setCurrent(conversationId);
        StandIn.waitFor("the conversation's server id", () -> conversations.getCurrentConversationRemoteId() != null);
        // B's reply and B's ack below are both addressed to this id at 127.0.0.1.
        String remoteId = conversations.getCurrentConversationRemoteId();

        // A writes to B
        ChatEngine_ engine = ChatEngine_.getInstance_(app);
        // The local id of this message is the one stored() looks up from here on.
        ChatMessage hello = engine.compose(ChatMessageType.TEXT);
        hello.setTextMessage("Hola B");
        engine.userSendChatMessage(hello);
        StandIn.waitFor("B to receive A's message", () -> !bReceived.isEmpty());
        Message toB = bReceived.get(0);
        assertEquals("Hola B", toB.getBody());
        SenderPacketExtension sender = toB.getExtension("sender", "com:drabenex:sender");
        // The relayed message carries the author's id in the sender extension, which is how B can
        // tell that A wrote it.
        assertEquals(String.valueOf(a), sender.getId());
        // Status 4 is awaited rather than asserted at once, because the server's ack reaches A
        // after B gets the message. The remote id stored at that point must equal the packet id
        // that B saw.
        StandIn.waitFor("A's message stored as delivered", () -> stored(hello.getId()).getChatMessageStatus() == 4);
        assertEquals("Hola B", stored(hello.getId()).getTextMessage());
        assertEquals(toB.getPacketID(), stored(hello.getId()).getRemoteId());

        // B answers
        Message answer = new Message(remoteId + "@127.0.0.1", Message.Type.chat);
        answer.setBody("Hola A");
        bClient.sendPacket(answer);
        StandIn.waitFor("the badge callback", () -> !badges.isEmpty());
        assertEquals(Integer.valueOf(1), badges.get(0));
        assertEquals(1, DataBaseHelper_.getInstance_(app).getConversation(conversationId, id -> null).getUnreadMessages());
        ChatMessage last = DataBaseHelper_.getInstance_(app).getLastMessageFor(conversations.getConversation(conversationId), null);
        assertEquals("Hola A", last.getTextMessage());
        // The reply is stored as unread, which matches the badge count of 1.
        assertFalse(last.isRead());

        // B reads A's message
        Message ack = new Message(remoteId + "@127.0.0.1", Message.Type.normal);
        // The ack names A's message by the packet id B received, which A stored as that message's
        // remote id; that is how A finds the message that was read.
        ack.addExtension(new AckPacketExtension(toB.getPacketID()));
        bClient.sendPacket(ack);
        // Once the ack is processed, the status moves from 4 to 6.
        StandIn.waitFor("A's message marked read by B", () -> stored(hello.getId()).getChatMessageStatus() == 6);
        // A page of 20 messages from offset 0, with A's message at index 0; B's id appears among
        // the users who received it.
        ChatMessage shown = DataBaseHelper_.getInstance_(app).getMessagesFor(conversationId, 20, 0, null).get(0);
        assertEquals(hello.getId(), shown.getId());
        assertTrue(shown.getUsersReceived().containsKey(b));

        // A deletes the conversation
        engine.userDeleteConversation(conversations.getConversation(conversationId));
        assertNull(DataBaseHelper_.getInstance_(app).getConversation(conversationId, id -> null));
        assertNull(stored(hello.getId()));
        assertTrue(conversations.getAllConversations().isEmpty());
    }
}
