package com.drabenex.chat.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.drabenex.R;
import com.drabenex.StandIn;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity_;
import com.drabenex.chat.ChatManager_;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.data.provider.ConversationsManager;
import com.drabenex.chat.data.provider.ConversationsManager_;
import com.drabenex.chat.ui.adapter.ChatAdapter;
import com.drabenex.chat.ui.adapter.item.ImageInMessageListItem;
import com.drabenex.stubserver.ChatServer;
import com.drabenex.stubserver.GameServer;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A conversation screen, opened as the app opens it, with the other user on a plain XMPP client. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private static GameServer game;
    private static ChatServer chat;
    private final Application app = RuntimeEnvironment.getApplication();
    private ChatRig.Other bruno;
    private ActivityController<ChatActivity_> controller;
    private ChatActivity_ screen;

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

    @Before
    public void openChatWithBruno() throws Exception {
        bruno = new ChatRig.Other(game, "bruno");
        StandIn.signUp(game);
        open();
    }

    @After
    public void close() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ChatManager_.getInstance_(app).logOut();
        bruno.close();
    }

    private void open() {
        controller = ChatRig.openChatWith(bruno);
        screen = controller.get();
    }

    private ChatFragment fragment() {
        return (ChatFragment) screen.getSupportFragmentManager().findFragmentByTag("CHAT_FRAGMENT_TAG");
    }

    private ChatAdapter adapter() {
        return (ChatAdapter) list().getAdapter();
    }

    private RecyclerView list() {
        return (RecyclerView) screen.findViewById(R.id.message_list);
    }

    /** The texts the list shows, in order. */
    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter().getItemCount(); i++) {
            if (adapter().getItem(i).getType() == ChatMessageType.TEXT) {
                texts.add(adapter().getItem(i).getTextMessage());
            }
        }
        return texts;
    }

    /** The row the list shows at that position. */
    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private int position(String text) {
        for (int i = 0; i < adapter().getItemCount(); i++) {
            if (text.equals(adapter().getItem(i).getTextMessage())) {
                return i;
            }
        }
        return -1;
    }

    private int last() {
        return adapter().getItemCount() - 1;
    }

    private void type(String text) {
        ((EditText) screen.findViewById(R.id.input_message)).setText(text);
        ChatRig.touch(screen.findViewById(R.id.btn_send));
    }

    private void send(String text) {
        type(text);
        StandIn.waitFor("the server's ack", () -> adapter().getItemCount() > 0
                && text.equals(adapter().getItem(last()).getTextMessage())
                && adapter().getItem(last()).getChatMessageStatus() == 4);
    }

    private void clickAccept(String dialogTag) {
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(dialogTag);
        dialog.getDialog().findViewById(R.id.accept_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTypedTextIsSentShownAsSentAndReachesTheOtherUser() {
        send("hola bruno");

        assertEquals("hola bruno", bruno.nextChat().getBody());
        View row = row(last());
        assertEquals("hola bruno", ((TextView) row.findViewById(R.id.chat_message_text)).getText().toString());
        assertEquals(R.drawable.chat_status_message_check,
                shadowOf(((ImageView) row.findViewById(R.id.tick_message)).getDrawable()).getCreatedFromResId());
        assertEquals("", ((EditText) screen.findViewById(R.id.input_message)).getText().toString());
    }

    @Test
    public void anEmptyOrBlankTextSendsNothing() {
        type("");
        type("   ");
        send("ya");

        assertEquals("ya", bruno.nextChat().getBody());
        assertEquals(List.of("ya"), texts());
    }

    @Test
    public void aMessageReceivedWhileAwayShowsUnderTheUnreadMarker() throws Exception {
        ConversationsManager conversations = ConversationsManager_.getInstance_(app);
        StandIn.waitFor("the conversation on the server",
                () -> conversations.getCurrentConversationRemoteId() != null);
        String jid = conversations.getCurrentConversationRemoteId() + "@127.0.0.1";
        controller.pause().stop().destroy();
        controller = null;

        bruno.say(jid, "hola ana");
        StandIn.waitFor("the unread message",
                () -> ChatManager_.getInstance_(app).getUnreadMessagesWith(bruno.id) == 1);
        open();

        StandIn.waitFor("the history", () -> adapter().getItemCount() >= 2);
        ChatMessage incoming = adapter().getItem(last());
        assertEquals("hola ana", incoming.getTextMessage());
        assertFalse(incoming.isMine());
        assertEquals(ChatMessageType.NEW_MESSAGES_MARK, adapter().getItem(last() - 1).getType());
        assertEquals(screen.getResources().getQuantityString(R.plurals.x_unread_messages, 1, 1),
                ((TextView) row(last() - 1).findViewById(R.id.x_unread_messages)).getText().toString());
    }

    @Test
    public void aPictureFromTheOtherUserShowsAsAReceivedPictureAndIsDownloaded() throws Exception {
        ConversationsManager conversations = ConversationsManager_.getInstance_(app);
        StandIn.waitFor("the conversation on the server",
                () -> conversations.getCurrentConversationRemoteId() != null);
        byte[] picture = ChatRig.png();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE); // the user let the app store files

        // bruno's phone uploads the picture and sends its address, as the app sends one
        DefaultPacketExtension image = new DefaultPacketExtension("custom", "com:drabenex:image");
        image.setValue("url", bruno.player.upload(picture, "image/png"));
        image.setValue("format", "png");
        image.setValue("orientation", "l");
        Message message = new Message(conversations.getCurrentConversationRemoteId() + "@127.0.0.1", Message.Type.chat);
        message.addExtension(image);
        bruno.connection.sendPacket(message);

        // received pictures are fetched at once (the chat settings' automatic downloads are on by default)
        StandIn.waitFor("the picture downloaded", () -> adapter().getItemCount() > 0
                && adapter().getItem(last()).getType() == ChatMessageType.IMAGE
                && adapter().getItem(last()).getAttachmentStatus() == 8);
        ChatMessage received = adapter().getItem(last());
        assertFalse(received.isMine());
        assertArrayEquals(picture, Files.readAllBytes(Paths.get(received.getLocalResource())));
        assertTrue(row(last()) instanceof ImageInMessageListItem);
        assertTrue(row(last()).findViewById(R.id.media).isShown());

        // a touch on the picture, or on the gallery button, opens the conversation's gallery
        ChatRig.touch(row(last()).findViewById(R.id.media));
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(GalleryActivity_.class.getName(), gallery.getComponent().getClassName());
        assertEquals((long) received.getId(), gallery.getLongExtra("mMessageId", 0));
        ChatRig.touch(screen.findViewById(R.id.btn_gallery));
        assertEquals(-1, shadowOf(screen).getNextStartedActivity().getLongExtra("mMessageId", 0));
    }

    @Test
    public void aHeldMicrophoneRecordsAndOnReleaseSendsTheVoiceMessageUnlessSlidAway() throws Exception {
        View mic = screen.findViewById(R.id.btn_micro);
        TextView hint = (TextView) screen.findViewById(R.id.text_holdtorecord);
        float away = -fragment().mMaxDistanceToCancelRecord - 1;
        ChatRig.finger(mic, MotionEvent.ACTION_DOWN, 1); // without the microphone allowed, it asks the system and records nothing
        ChatRig.finger(mic, MotionEvent.ACTION_UP, 1);
        assertTrue(Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        assertTrue(StandIn.dialogTexts().isEmpty());
        ChatRig.finger(mic, MotionEvent.ACTION_DOWN, 1); // refused once, it points to the settings instead
        ChatRig.finger(mic, MotionEvent.ACTION_UP, 1);
        assertTrue(StandIn.dialogTexts().toString().contains(screen.getString(R.string.microphone)));
        StandIn.clickInDialog(screen.getString(R.string.not_now));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ChatRig.finger(mic, MotionEvent.ACTION_DOWN, 1);
        ChatRig.finger(mic, MotionEvent.ACTION_CANCEL, 1); // the list took the gesture: as slid away
        assertFalse(hint.isShown());
        ChatRig.finger(mic, MotionEvent.ACTION_DOWN, 1);
        assertTrue(hint.isShown());
        assertEquals(screen.getString(R.string.swipe_to_cancel), hint.getText().toString());
        ChatRig.finger(mic, MotionEvent.ACTION_MOVE, away);
        ChatRig.finger(mic, MotionEvent.ACTION_UP, away);
        assertFalse(hint.isShown());

        ChatRig.finger(mic, MotionEvent.ACTION_DOWN, 1);
        byte[] voice = {1, 2, 3, 4, 5}; // what the microphone recorded, with its length as the player reads it
        Files.write(Paths.get(ChatFragment.mAudioInputFile), voice);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ChatFragment.mAudioInputFile),
                new ShadowMediaPlayer.MediaInfo(1500, 0));
        ChatRig.finger(mic, MotionEvent.ACTION_UP, 1);

        DefaultPacketExtension audio = bruno.nextAttachment("com:drabenex:audio");
        assertArrayEquals(voice, ChatRig.fetch(audio.getValue("url")));
        assertEquals("1500", audio.getValue("length"));
        assertFalse(hint.isShown());
        assertTrue(screen.findViewById(R.id.input_message).isShown());
        int audios = 0;
        for (int i = 0; i < adapter().getItemCount(); i++) {
            audios += adapter().getItem(i).getType() == ChatMessageType.AUDIO ? 1 : 0;
        }
        assertEquals(1, audios);
    }

    @Test
    public void aPictureSharedFromAnotherAppReachesTheChosenConversationsOtherUser() throws Exception {
        byte[] picture = ChatRig.png();
        share(new File(app.getFilesDir(), "compartida.png"), picture);
        assertArrayEquals(picture, ChatRig.fetch(bruno.nextAttachment("com:drabenex:image").getValue("url")));
        String sent = null;
        for (ChatMessage message : ConversationsManager_.getInstance_(app).loadConversation()) {
            sent = message.getType() == ChatMessageType.IMAGE ? message.getLocalResource() : sent;
        }

        // another app's picture under the same name (the same bytes and one more) leaves the first one's file as it was
        share(new File(app.getFilesDir(), "otra/compartida.png"), Arrays.copyOf(picture, picture.length + 1));
        assertArrayEquals(picture, Files.readAllBytes(Paths.get(sent)));
    }

    @Test
    public void aTextSharedWithNoFileReachesTheChosenConversationsOtherUser() throws Exception {
        share(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_TEXT, "mira esta jugada"));
        assertEquals("mira esta jugada", bruno.nextChat().getBody());
    }

    /** The picture, in that file, shared from another app to bruno's conversation, which then opens. */
    private void share(File file, byte[] picture) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), picture);
        // shared by a content address, as apps share since Android 7: its provider has no _data column
        Uri uri = FileProvider.getUriForFile(app, "com.drabenex.apalabrados.pro.provider", file);
        share(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri));
    }

    /** What another app sends, shared to bruno's conversation, which then opens. */
    private void share(Intent send) throws Exception {
        ResolveInfo handler = app.getPackageManager().resolveActivity(send, 0);
        assertEquals(DashboardTabsActivity_.class.getName(), handler.activityInfo.name);

        DashboardTabsActivity_ dashboard = Robolectric.buildActivity(DashboardTabsActivity_.class,
                send.setClassName(app, handler.activityInfo.name)).setup().get();
        NewConversationActivity_ picker = Robolectric.buildActivity(NewConversationActivity_.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        ((EditText) picker.findViewById(R.id.searchField)).setText(bruno.name);
        ListView friends = (ListView) picker.findViewById(R.id.friend_list);
        StandIn.waitFor("bruno on the list", () -> StandIn.texts(friends).contains(bruno.name));
        for (int i = 0; i < friends.getChildCount(); i++) {
            if (StandIn.texts(friends.getChildAt(i)).contains(bruno.name)) {
                int position = friends.getFirstVisiblePosition() + i;
                friends.performItemClick(friends.getChildAt(i), position, friends.getItemIdAtPosition(position));
            }
        }
        ShadowLooper.idleMainLooper();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(ChatActivity_.class, shadowOf(picker).getNextStartedActivity()).setup();
    }

    @Test
    public void aMessageSelectedWithALongPressIsDeletedFromTheSelectionMenu() {
        send("uno");
        send("dos");

        row(position("uno")).performLongClick();
        ShadowLooper.idleMainLooper();
        fragment().mMode.getMenu().performIdentifierAction(R.id.context_menu_delete, 0);
        clickAccept("dialog_fragment");

        assertEquals(List.of("dos"), texts());
        assertFalse(StandIn.texts(list()).contains("uno"));
        List<String> stored = new ArrayList<>();
        for (ChatMessage message : ConversationsManager_.getInstance_(app).loadConversation()) {
            stored.add(message.getTextMessage());
        }
        assertEquals(List.of("dos"), stored);
    }

    @Test
    public void blockingTheContactDisablesTheInput() {
        assertTrue(screen.findViewById(R.id.input_message).isShown());

        shadowOf(screen).clickMenuItem(R.id.action_block_unblock);
        clickAccept("conversation_dialog_tag");

        assertEquals(1, ((ViewFlipper) screen.findViewById(R.id.input_bar_flipper)).getDisplayedChild());
        assertFalse(screen.findViewById(R.id.input_message).isShown());
        assertEquals(screen.getString(R.string.user_is_blocked), ((TextView) ((ViewFlipper)
                screen.findViewById(R.id.input_bar_flipper)).getCurrentView()).getText().toString());
    }

    @Test
    public void deletingTheConversationAsksFirstAndCancelKeepsIt() {
        shadowOf(screen).clickMenuItem(R.id.action_delete_chat);
        ShadowLooper.idleMainLooper();
        assertTrue(StandIn.dialogTexts().toString(),
                StandIn.dialogTexts().contains(screen.getString(R.string.are_you_sure_delete_chat)));

        StandIn.clickInDialog(screen.getString(R.string.cancel));

        assertTrue(StandIn.dialogTexts().isEmpty());
        assertFalse(screen.isFinishing());
        assertTrue(ConversationsManager_.getInstance_(app).getConversationWith(bruno.id) != null);
    }
}
