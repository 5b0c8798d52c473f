package com.drabenex.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.drabenex.R;
import com.drabenex.chat.ChatManager;
import com.drabenex.chat.ChatManager_;
import com.drabenex.chat.data.provider.ConversationsManager_;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventFrom;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The chat tab: the user's conversations, newest first, and the search that narrows them. */
@RunWith(RobolectricTestRunner.class)
public class ChatListFragmentTest {

    private ChatRig.Other bruno;
    private ChatRig.Other carla;
    private ChatRig rig;

    @BeforeClass
    public static void startServers() throws Exception {
        ChatRig.startServers();
    }

    @AfterClass
    public static void stopServers() {
        ChatRig.stopServers();
    }

    @After
    public void close() throws Exception {
        ChatManager_.getInstance_(rig.app).logOut();
        bruno.close();
        carla.close();
    }

    /** The other user writes to the app's user in their conversation, and the app stores it. */
    private void writes(ChatRig.Other other, String text) throws Exception {
        ChatManager chat = ChatManager_.getInstance_(rig.app);
        Activity host = Robolectric.setupActivity(Activity.class);
        chat.goChatWith(other.id, host, ChatEventFrom.FRIEND_LIST);
        ActivityController<ChatActivity_> screen =
                Robolectric.buildActivity(ChatActivity_.class, shadowOf(host).getNextStartedActivity()).setup();
        ChatRig.await("the conversation on the server", () ->
                ConversationsManager_.getInstance_(rig.app).getConversationWith(other.id).getConversationRemoteId() != null);
        screen.pause().stop().destroy();
        other.say(ConversationsManager_.getInstance_(rig.app).getConversationWith(other.id).getConversationRemoteId()
                + "@127.0.0.1", text);
        ChatRig.await("the message", () -> chat.getUnreadMessagesWith(other.id) == 1);
    }

    @Test
    public void listsTheConversationsNewestFirstAndTheSearchNarrowsThem() throws Exception {
        rig = new ChatRig();
        bruno = rig.new Other();
        carla = rig.new Other();
        rig.signUp();
        writes(bruno, "hola");
        writes(carla, "buenas");

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ChatListFragment tab = (ChatListFragment) ChatManager_.getInstance_(rig.app).getConversationsList();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        tab.onSelected();
        ShadowLooper.idleMainLooper();

        assertEquals(2, tab.mConversationsAdapter.getCount());
        assertEquals(carla.name, tab.mConversationsAdapter.getItem(0).getName());
        assertEquals(bruno.name, tab.mConversationsAdapter.getItem(1).getName());

        ((EditText) tab.getView().findViewById(R.id.searchField)).setText(carla.name);
        ShadowLooper.idleMainLooper();

        assertEquals(1, tab.mConversationsAdapter.getCount());
        assertEquals(carla.name, tab.mConversationsAdapter.getItem(0).getName());
    }
}
