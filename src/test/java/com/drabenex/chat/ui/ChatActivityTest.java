package com.drabenex.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.chat.ChatManager_;
import com.drabenex.chat.ui.adapter.BaseRecyclerAdapter;
import com.drabenex.chat.ui.adapter.ChatAdapter;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventFrom;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A conversation screen, opened as the app opens it, with the other user on a plain XMPP client. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private ChatRig rig;
    private ChatRig.Other bruno;
    private ActivityController<ChatActivity_> controller;
    private ChatActivity_ screen;

    @BeforeClass
    public static void startServers() throws Exception {
        ChatRig.startServers();
    }

    @AfterClass
    public static void stopServers() {
        ChatRig.stopServers();
    }

    @Before
    public void openChatWithBruno() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        rig = new ChatRig();
        bruno = rig.new Other();
        rig.signUp();
        Activity host = Robolectric.setupActivity(Activity.class);
        ChatManager_.getInstance_(rig.app).goChatWith(bruno.id, host, ChatEventFrom.FRIEND_LIST);
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(ChatActivity_.class, intent).setup();
        screen = controller.get();
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        bruno.close();
    }

    private ChatAdapter messages() {
        return (ChatAdapter) ((RecyclerView) screen.findViewById(R.id.message_list)).getAdapter();
    }

    /** The row the list shows at that position. */
    private View row(int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.message_list);
        BaseRecyclerAdapter.ViewHolder holder = messages().onCreateViewHolder(list, messages().getItemViewType(position));
        messages().onBindViewHolder(holder, position);
        return ((RecyclerView.ViewHolder) holder).itemView;
    }

    @Test
    public void aTypedTextIsSentShownAsSentAndReachesTheOtherUser() {
        ((EditText) screen.findViewById(R.id.input_message)).setText("hola bruno");
        screen.findViewById(R.id.btn_send).performClick();

        Message received = bruno.nextChat();
        assertNotNull("bruno got nothing", received);
        assertEquals("hola bruno", received.getBody());
        ChatRig.await("the server's ack", () -> messages().getItemCount() > 0
                && messages().getItem(messages().getItemCount() - 1).getChatMessageStatus() == 4);
        View row = row(messages().getItemCount() - 1);
        assertEquals("hola bruno", ((TextView) row.findViewById(R.id.chat_message_text)).getText().toString());
        assertEquals(R.drawable.chat_status_message_check,
                shadowOf(((ImageView) row.findViewById(R.id.tick_message)).getDrawable()).getCreatedFromResId());
        assertEquals("", ((EditText) screen.findViewById(R.id.input_message)).getText().toString());
    }
}
