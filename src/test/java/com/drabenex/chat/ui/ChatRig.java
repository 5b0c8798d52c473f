package com.drabenex.chat.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.drabenex.StandIn;
import com.drabenex.chat.ChatManager_;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventFrom;
import com.drabenex.chat.data.provider.ConversationsManager;
import com.drabenex.chat.data.provider.ConversationsManager_;
import com.drabenex.stubserver.ChatServer;
import com.drabenex.stubserver.GameServer;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/** The chat tests' second user: another phone's player on a plain Smack client. */
final class ChatRig {

    /**
     * A static counter that is never reset, so every user made in the same run gets a different
     * name, across test classes too.
     */
    private static int others;

    private ChatRig() {
    }

    /** Opens the conversation with that user as the game does, through the chat manager, and waits until it is
     *  ready, as it is by the time a person writes: made on the server, the other user known. */
    static ActivityController<ChatActivity_> openChatWith(Other other) {
        // A bare activity makes the call; the chat screen it starts is read back from its shadow.
        Activity host = Robolectric.setupActivity(Activity.class);
        ChatManager_.getInstance_(host.getApplication()).goChatWith(other.id, host, ChatEventFrom.FRIEND_LIST);
        // The intent that goChatWith started is built into a real ChatActivity_ and taken through
        // setup.
        ActivityController<ChatActivity_> controller =
                Robolectric.buildActivity(ChatActivity_.class, shadowOf(host).getNextStartedActivity()).setup();
        ConversationsManager conversations = ConversationsManager_.getInstance_(host);
        // Both are needed: the remote id for the conversation's address, the interlocutor for the
        // name.
        StandIn.waitFor("the conversation with " + other.name, () -> conversations.getCurrentConversationRemoteId() != null
                && conversations.getCurrentInterlocutor() != null);
        return controller;
    }

    /** A small picture, as a phone's camera stores one. */
    static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality argument. These exact bytes are later compared with what the
        // server hands back.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** What the address holds: an attachment as the stand-in server keeps it. */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A finger on the view, {@code x} pixels from its left edge, as the screen hands it to the view. */
    static void finger(View view, int action, float x) {
        // The touch is one pixel below the view's top edge.
        StandIn.finger(view, action, x, 1);
        ShadowLooper.idleMainLooper();
    }

    /** A touch: a finger put on the view and lifted. */
    static void touch(View view) {
        // Down and up land on the same point, so there is no movement between them.
        finger(view, MotionEvent.ACTION_DOWN, 1);
        finger(view, MotionEvent.ACTION_UP, 1);
    }

    /** The other user: signed up by plain HTTP, then connected as a plain XMPP client with that session. */
    static final class Other {
        final long id;
        final String name;
        final StandIn.Player player;
        final XMPPTCPConnection connection;
        final PacketCollector inbox;

        /** A new user named {@code name} and a number, so that each test has its own. */
        Other(GameServer server, String name) throws Exception {
            // The counter is raised before use: the first user made as "bruno" is "bruno1".
            this.name = name + (++others);
            player = StandIn.Player.named(server, this.name);
            id = player.id;
            ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", ChatServer.DEFAULT_PORT, "127.0.0.1");
            // Encryption is off, so the client talks to the local chat server in plain text.
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            connection = new XMPPTCPConnection(config);
            // The collector is made before connecting and logging in, so no message that arrives
            // right after login is missed.
            inbox = connection.createPacketCollector(new PacketTypeFilter(Message.class));
            connection.connect();
            // The username is the numeric id and the password is the session value after the first
            // '='. A cookie "s=abc" gives "abc".
            connection.login(String.valueOf(id), player.cookie.substring(player.cookie.indexOf('=') + 1), "smack");
        }

        /** The next chat message with a body that reaches this user. */
        Message nextChat() {
            // Messages without a body are taken from the inbox and dropped, so a later
            // nextAttachment will not see them.
            return next("a message", m -> m.getBody() != null ? m : null);
        }

        /** What {@code pick} takes from the next message that reaches this user and has it. */
        private <T> T next(String what, Function<Message, T> pick) {
            List<T> got = new ArrayList<>();
            StandIn.waitFor(what + " for user " + id, () -> {
                // Stops at the first hit, so later messages stay in the inbox for the next call.
                // Messages that pick maps to null are lost.
                for (Message m; got.isEmpty() && (m = (Message) inbox.pollResult()) != null; ) {
                    T t = pick.apply(m);
                    if (t != null) {
                        got.add(t);
                    }
                }
                return !got.isEmpty();
            });
            return got.get(0);
        }

        /** The attachment ({@code <custom xmlns="com:drabenex:image|video|audio">}) of the next message that has one. */
        DefaultPacketExtension nextAttachment(String namespace) {
            // getExtension gives null for a message without this element, and such a message is
            // skipped.
            return next(namespace, m -> (DefaultPacketExtension) m.getExtension("custom", namespace));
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
}
