/*
 * Checks the chat tab against a local game server and a chat server started on top of it, both
 * shared by the whole class. Each test signs up a fresh user and has other users write to that
 * user, so the app stores one conversation per writer. It then adds the ChatListFragment to a bare
 * FragmentActivity and reads the fragment's adapter. The steps must run in order: sign-up, then
 * writes, then show. After each test, close logs the app out of chat and closes the other users.
 */
package com.drabenex.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The chat tab: the user's conversations, newest first, the search that narrows them, and a conversation's menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatListFragmentTest {

    /**
     * Shared by every test in the class; the chat server is built over this one.
     */
    private static GameServer game;
    private static ChatServer chat;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each stays null until a test creates it, and close skips the null ones.
     */
    private ChatRig.Other bruno;
    private ChatRig.Other carla;
    private ChatRig.Other dario;

    @BeforeClass
    public static void startServers() throws Exception {
        game = StandIn.start();
        // The chat server is started from the game server, so the game server must exist first;
        // stopServers stops them in the reverse order.
        chat = StandIn.startChat(game);
    }

    @AfterClass
    public static void stopServers() {
        chat.stop();
        game.stop();
    }

    @After
    public void close() throws Exception {
        // Logs the chat manager out so the next test's sign-up starts without the previous user's
        // session.
        ChatManager_.getInstance_(app).logOut();
        for (ChatRig.Other other : new ChatRig.Other[] {bruno, carla, dario}) {
            if (other != null) {
                other.close();
            }
        }
    }

    /** The other user writes to the app's user in their conversation, and the app stores it. */
    private void writes(ChatRig.Other other, String text) throws Exception {
        ChatManager chat = ChatManager_.getInstance_(app);
        // Opening and closing the chat screen with the other user comes first, so that
        // getConversationWith below finds a conversation whose remote id the message can be
        // addressed to.
        ChatRig.openChatWith(other).pause().stop().destroy();
        other.say(ConversationsManager_.getInstance_(app).getConversationWith(other.id).getConversationRemoteId()
                + "@127.0.0.1", text);
        // Waiting for exactly one unread message assumes the conversation had none unread before
        // this call.
        StandIn.waitFor("the message", () -> chat.getUnreadMessagesWith(other.id) == 1);
        // The list shows conversation names, and the name comes from the chat server separately
        // from the message, so the later assertions on names wait for it here.
        StandIn.waitFor("the other user's name from the chat server", () ->
                other.name.equals(ConversationsManager_.getInstance_(app).getConversationWith(other.id).getName()));
    }

    /** The chat tab as the dashboard shows it, on that screen. */
    private ChatListFragment show(FragmentActivity activity) {
        ChatListFragment tab = (ChatListFragment) ChatManager_.getInstance_(app).getConversationsList();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        // Runs the add now rather than later, so the fragment has its view before onSelected is
        // called.
        activity.getSupportFragmentManager().executePendingTransactions();
        tab.onSelected();
        // Lets queued main-thread work run so the loaded conversations reach the adapter.
        ShadowLooper.idleMainLooper();
        return tab;
    }

    @Test
    public void listsTheConversationsNewestFirstAndTheSearchNarrowsThem() throws Exception {
        bruno = new ChatRig.Other(game, "bruno");
        carla = new ChatRig.Other(game, "carla");
        StandIn.signUp(game);
        writes(bruno, "hola");
        writes(carla, "buenas");

        ChatListFragment tab = show(Robolectric.setupActivity(FragmentActivity.class));
        // Carla wrote after Bruno, so newest first puts her at position 0.
        assertEquals(2, tab.mConversationsAdapter.getCount());
        assertEquals(carla.name, tab.mConversationsAdapter.getItem(0).getName());
        assertEquals(bruno.name, tab.mConversationsAdapter.getItem(1).getName());

        ((EditText) tab.getView().findViewById(R.id.searchField)).setText(carla.name);
        ShadowLooper.idleMainLooper();

        assertEquals(1, tab.mConversationsAdapter.getCount());
        assertEquals(carla.name, tab.mConversationsAdapter.getItem(0).getName());

        // a conversation that comes while searching is on the list when the search is cleared
        dario = new ChatRig.Other(game, "dario");
        writes(dario, "hola");
        // Reloads the list while the search text is still set; clearing the text must then show
        // all three conversations, with Dario's newest and first.
        tab.update();
        ShadowLooper.idleMainLooper();
        ((EditText) tab.getView().findViewById(R.id.searchField)).setText("");
        ShadowLooper.idleMainLooper();

        assertEquals(3, tab.mConversationsAdapter.getCount());
        assertEquals(dario.name, tab.mConversationsAdapter.getItem(0).getName());
    }

    @Test
    public void aConversationsMenuOpenWhenTheScreenTurnsClosesWithoutACrash() throws Exception {
        bruno = new ChatRig.Other(game, "bruno");
        StandIn.signUp(game);
        writes(bruno, "hola");
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        show(screen.get()).onConversationLongClick(0);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Recreating the activity rebuilds the open menu dialog without its conversation; the test
        // passes if nothing throws and that dialog is no longer showing.
        screen.recreate(); // the menu is made again by the system, without its conversation
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
