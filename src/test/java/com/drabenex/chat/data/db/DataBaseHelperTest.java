/*
 * Exercises the chat database helper directly, without any servers, and each test logs in a
 * different user id. The first test shows that logging in opens a database file named after that
 * user. It then stores a message with every field set and reads it back through the conversation
 * query. A second test stores a contact and reads back its photo URL. The last test shows that
 * asking for an id for a remote message already stored in a conversation throws
 * MessageAlreadyExistsException and leaves the stored count unchanged.
 */
package com.drabenex.chat.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.data.ConversationType;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.identity.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.HashMap;

/** The chat's storage: a message's and a contact's round trip through the user's database, and a message stored once. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    @Test
    public void aMessageComesBackFromTheUsersDatabaseAsItWasStored() {
        DataBaseHelper db = DataBaseHelper_.getInstance_(RuntimeEnvironment.getApplication());
        // Logging in selects the database: for user 71 the file is DBChat_71, as asserted below.
        db.logInUser(71);
        ChatMessage message = new ChatMessage(ChatMessageType.TEXT);
        // The overload without arguments only hands out the next local id; the three-argument form
        // in the last test also checks for duplicates.
        message.setId(db.getNextMessageId());
        message.setRemoteId("m9");
        message.setConversationId(3L);
        // Non-ASCII text shows that the text is stored and read back unchanged.
        message.setTextMessage("¿Jugamos otra?");
        // The sent, delivered and received times are all different, so a swapped column would fail
        // one of the assertions.
        message.setDate(new Date(1700000000000L));
        message.setDateDelivered(new Date(1700000000500L));
        message.setChatMessageStatus(6);
        message.setAttachmentStatus(8);
        message.setRead(true);
        HashMap<Long, Date> received = new HashMap<>();
        received.put(72L, new Date(1700000001000L));
        message.setUsersReceived(received);

        db.setChatMessage(message);

        assertTrue(db.mContext.getDatabasePath("DBChat_71").exists());
        // The message is read back through the conversation query rather than by its id, so
        // conversation id 3 is what finds it.
        ChatMessage stored = db.getMessagesFor(3L, 20, 0, null).get(0);
        assertEquals(message.getId(), stored.getId());
        assertEquals("m9", stored.getRemoteId());
        assertEquals("¿Jugamos otra?", stored.getTextMessage());
        assertEquals(ChatMessageType.TEXT, stored.getType());
        assertEquals(message.getDate(), stored.getDate());
        assertEquals(message.getDateDelivered(), stored.getDateDelivered());
        assertEquals(6, stored.getChatMessageStatus());
        assertEquals(8, stored.getAttachmentStatus());
        assertTrue(stored.isRead());
        // The map of users who received the message must come back equal, including the Date
        // stored for user 72.
        assertEquals(received, stored.getUsersReceived());
    }

    @Test
    public void aContactComesBackWithItsPhoto() {
        DataBaseHelper db = DataBaseHelper_.getInstance_(RuntimeEnvironment.getApplication());
        db.logInUser(91);
        Contact contact = new Contact();
        contact.setDrabenexId(5);
        contact.setPhotoUrl("http://localhost/fotos/5.png");
        db.setContact(contact);
        // The contact is found again by the id set on it above.
        assertEquals("http://localhost/fotos/5.png", db.getContact(5).getPhotoUrl());
    }

    @Test
    public void aMessageThatArrivesTwiceIsStoredOnce() throws Exception {
        DataBaseHelper db = DataBaseHelper_.getInstance_(RuntimeEnvironment.getApplication());
        db.logInUser(81);
        Conversation.Builder conversation = new Conversation.Builder();
        conversation.setConversationId(4L);
        conversation.setConversationType(ConversationType.SINGLE);
        conversation.setConversationRemoteId("c4");
        // The conversation with remote id c4 is stored first; the duplicate check is given that
        // remote id together with the message's remote id, m1.
        db.setConversation(conversation.build(id -> null, false));
        ChatMessage message = new ChatMessage(ChatMessageType.TEXT);
        message.setId(db.getNextMessageId("m1", "c4", null));
        message.setRemoteId("m1");
        message.setConversationId(4L);
        message.setDate(new Date());
        db.setChatMessage(message);
        try {
            // The pair m1 and c4 now matches the stored message, so the call must throw instead of
            // returning an id.
            db.getNextMessageId("m1", "c4", null);
            fail("a message stored twice");
        } catch (DataBaseHelper.MessageAlreadyExistsException expected) {
            // The rejected call must not have stored anything, so there is still exactly one
            // message.
            assertEquals(1, db.getMessagesFor(4L, 20, 0, null).size());
        }
    }
}
