package com.drabenex.chat.ui;

import android.app.Application;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.stubserver.ChatServer;
import com.drabenex.stubserver.GameServer;
import com.drabenex.tools.api.datasource.URLManager_;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The stand-in servers, the app's signed-in user and a second user on a plain Smack client. */
final class ChatRig {

    static GameServer game;
    static ChatServer chat;

    /** The chat stand-in must take the port the app hard-codes; another test run may hold it for a while. */
    static void startServers() throws Exception {
        game = GameServer.start(0);
        System.setProperty("apalabrados.server", "http://127.0.0.1:" + game.getPort());
        long end = System.currentTimeMillis() + 180_000;
        while (chat == null) {
            try {
                chat = ChatServer.start(ChatServer.DEFAULT_PORT, game);
            } catch (IOException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                Thread.sleep(200);
            }
        }
    }

    static void stopServers() {
        chat.stop();
        game.stop();
        chat = null;
    }

    final Application app = RuntimeEnvironment.getApplication();
    final LoginDataSource login = LoginDataSource_.getInstance_(app);
    final CredentialsManager credentials = CredentialsManager_.getInstance_(app);

    /** Signs up a guest through the app's data source (the server names it); the app keeps that user's session. */
    UserDTO signUp() {
        URLManager_.getInstance_(app).setBaseURL("http://127.0.0.1:" + game.getPort());
        login.refreshBaseURL();
        login.cleanCredentials();
        return login.createUser(null, null);
    }

    /** The other user: signed up, then connected as a plain XMPP client with their session. */
    final class Other {
        final long id;
        final String name;
        final XMPPTCPConnection connection;
        final PacketCollector inbox;

        Other() throws Exception {
            UserDTO user = signUp();
            id = user.getId();
            name = user.getUsername();
            String cookie = credentials.getCookie();
            ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", ChatServer.DEFAULT_PORT, "127.0.0.1");
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            connection = new XMPPTCPConnection(config);
            inbox = connection.createPacketCollector(new PacketTypeFilter(Message.class));
            connection.connect();
            connection.login(String.valueOf(id), cookie.substring(cookie.indexOf('=') + 1), "smack");
        }

        /** The next chat message with a body that reaches this user. */
        Message nextChat() {
            Message[] got = new Message[1];
            await("a message for user " + id, () -> {
                for (Message m; (m = (Message) inbox.pollResult()) != null; ) {
                    if (m.getBody() != null) {
                        got[0] = m;
                        return true;
                    }
                }
                return false;
            });
            return got[0];
        }

        void say(String conversationJid, String text) throws Exception {
            Message m = new Message(conversationJid, Message.Type.chat);
            m.setBody(text);
            connection.sendPacket(m);
        }

        void close() throws Exception {
            connection.disconnect();
        }
    }

    /** Runs the main looper until the condition holds, the app's own threads doing their part meanwhile. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
