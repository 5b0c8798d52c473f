/*
 * Sends a camera photo to another user and checks each step on the way. Before each test the other
 * user is created and connected, the app's user signs up, and the chat screen with that user is
 * opened. After each test the screen is torn down and both sides log out. The test acts as the
 * camera app: it writes PNG bytes to the output URI given in the capture intent and returns
 * RESULT_OK. It then waits for the confirm button to be enabled, taps it, and checks three things.
 * The other user's attachment URL must serve the same bytes, and the app's last message must be an
 * image that reaches status 4.
 */
package com.drabenex.chat.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.StandIn;
import com.drabenex.chat.ChatManager_;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.ui.adapter.ChatAdapter;
import com.drabenex.stubserver.ChatServer;
import com.drabenex.stubserver.GameServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;

/** A picture from the camera, through the confirm screen, to the other user of the conversation. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmSendFragmentTest {

    private static GameServer server;
    private static ChatServer chat;

    private ChatRig.Other bruno;
    private ActivityController<ChatActivity_> controller;
    private ChatActivity_ screen;

    @BeforeClass
    public static void startServers() throws Exception {
        server = StandIn.start();
        chat = StandIn.startChat(server);
    }

    @AfterClass
    public static void stopServers() {
        chat.stop();
        server.stop();
    }

    @Before
    public void openChatWithBruno() throws Exception {
        // The other user is created before the app's user signs up, and openChatWith uses this
        // user's id.
        bruno = new ChatRig.Other(server, "bruno");
        StandIn.signUp(server);
        controller = ChatRig.openChatWith(bruno);
        screen = controller.get();
    }

    @After
    public void close() throws Exception {
        controller.pause().stop().destroy();
        ChatManager_.getInstance_(screen.getApplication()).logOut();
        bruno.close();
        StandIn.signOut();
    }

    @Test
    public void aPhotoFromTheCameraIsConfirmedUploadedAndReachesTheOtherUser() throws Exception {
        ChatRig.touch(screen.findViewById(R.id.btn_camera));
        // The camera button shows a chooser dialog, and item 0 is picked; the intent's action
        // checked next confirms that it started the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // the camera app saves its photo where the app asked, and answers
        IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        byte[] photo = ChatRig.png();
        // The app chooses where the photo goes, and writing to that URI through the screen's
        // content resolver puts the photo where the camera would save it.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            out.write(photo);
        }
        // The result comes back with a null data intent, so the app has to read the photo from the
        // URI it chose.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The confirm fragment may not exist yet, and its button is enabled only once the picture
        // is ready, so both conditions are polled.
        StandIn.waitFor("the picture ready to send", () -> screen.findViewById(R.id.btn_confirm_send) != null
                && screen.findViewById(R.id.btn_confirm_send).isEnabled());
        // The title names the other user through the send_to_user format string.
        assertEquals(screen.getString(R.string.send_to_user, bruno.name),
                ((TextView) screen.findViewById(R.id.confirm_title)).getText().toString());
        StandIn.tap(screen.findViewById(R.id.btn_confirm_send));

        // Checked straight after the tap, so the confirm fragment must already be removed.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("confirm_image"));
        // nextAttachment waits for a message in the image namespace; the file at its url value
        // must match the bytes written, byte for byte.
        assertArrayEquals(photo, ChatRig.fetch(bruno.nextAttachment("com:drabenex:image").getValue("url")));
        ChatAdapter adapter = (ChatAdapter) ((RecyclerView) screen.findViewById(R.id.message_list)).getAdapter();
        assertEquals(ChatMessageType.IMAGE, adapter.getItem(adapter.getItemCount() - 1).getType());
        // The image message is in the list before the ack arrives, so status 4 is awaited rather
        // than asserted at once.
        StandIn.waitFor("the server's ack", () -> adapter.getItem(adapter.getItemCount() - 1).getChatMessageStatus() == 4);
        assertFalse(StandIn.texts(screen.findViewById(R.id.message_list)) // bruno's app reads pictures: no update asked
                .contains(screen.getString(R.string.file_old_version_sender, bruno.name)));
    }
}
