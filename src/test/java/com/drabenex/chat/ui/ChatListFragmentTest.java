/*
 * Tests the conversation list tab with two other users, each of whom writes to the app's user. For
 * one user, writes opens and closes the chat screen so that the conversation exists on the server.
 * It then has that user send a message to the conversation's address. Finally it waits until the
 * unread count is 1 and the name from the chat server has arrived. The test attaches the tab to a
 * host activity, selects it and idles the main looper before reading the adapter. It then types a
 * name into the search field to narrow the list.
 */
package com.drabenex.chat.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.drabenex.R;
import com.drabenex.StandIn;
import com.drabenex.chat.ChatManager;
import com.drabenex.chat.ChatManager_;
import com.drabenex.chat.data.provider.ConversationsManager_;
import com.drabenex.stubserver.ChatServer;
import com.drabenex.stubserver.GameServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The chat tab: the user's conversations, newest first, and the search that narrows them. */
@RunWith(RobolectricTestRunner.class)
public class ChatListFragmentTest {

    private static GameServer game;
    private static ChatServer chat;
    private final Application app = RuntimeEnvironment.getApplication();
    private ChatRig.Other bruno;
    private ChatRig.Other carla;

    @BeforeClass
    public static void startServers() throws Exception {
        game = StandIn.start();
        chat = StandIn.startChat(game);
    }

    @AfterClass
    public static void stopServers() {
        chat.stop();
        game.stop();
    }

    @After
    public void close() throws Exception {
        ChatManager_.getInstance_(app).logOut();
        bruno.close();
        carla.close();
    }

    /** The other user writes to the app's user in their conversation, and the app stores it. */
    private void writes(ChatRig.Other other, String text) throws Exception {
        ChatManager chat = ChatManager_.getInstance_(app);
        // The chat screen is needed only so the conversation is created and its server id and
        // interlocutor are known; it is torn down at once.
        ChatRig.openChatWith(other).pause().stop().destroy();
        other.say(ConversationsManager_.getInstance_(app).getConversationWith(other.id).getConversationRemoteId()
                + "@127.0.0.1", text);
        // This wait happens for each user in turn, so carla's message is stored after bruno's and
        // hers becomes the newer conversation.
        StandIn.waitFor("the message", () -> chat.getUnreadMessagesWith(other.id) == 1);
        StandIn.waitFor("the other user's name from the chat server", () ->
                other.name.equals(ConversationsManager_.getInstance_(app).getConversationWith(other.id).getName()));
    }

    @Test
    public void listsTheConversationsNewestFirstAndTheSearchNarrowsThem() throws Exception {
        bruno = new ChatRig.Other(game, "bruno");
        carla = new ChatRig.Other(game, "carla");
        StandIn.signUp(game);
        writes(bruno, "hola");
        writes(carla, "buenas");

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // The manager hands out the list fragment, and the test adds it to a bare FragmentActivity
        // itself.
        ChatListFragment tab = (ChatListFragment) ChatManager_.getInstance_(app).getConversationsList();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        // Runs the commit straight away, so the fragment has its view before onSelected runs and
        // before findViewById is called below.
        activity.getSupportFragmentManager().executePendingTransactions();
        tab.onSelected();
        // Runs whatever onSelected queued on the main looper before the adapter is read.
        ShadowLooper.idleMainLooper();

        assertEquals(2, tab.mConversationsAdapter.getCount());
        // Carla wrote second, so her conversation is at index 0.
        assertEquals(carla.name, tab.mConversationsAdapter.getItem(0).getName());
        assertEquals(bruno.name, tab.mConversationsAdapter.getItem(1).getName());

        ((EditText) tab.getView().findViewById(R.id.searchField)).setText(carla.name);
        // The search works on the changed text; idling the looper again lets the narrowed list
        // reach the adapter.
        ShadowLooper.idleMainLooper();

        // Each name carries its own numeric suffix, so carla's full name matches her conversation
        // alone.
        assertEquals(1, tab.mConversationsAdapter.getCount());
        assertEquals(carla.name, tab.mConversationsAdapter.getItem(0).getName());
    }
}
