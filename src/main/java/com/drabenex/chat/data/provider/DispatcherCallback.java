/*
 * Bridge that lets the MessagesDispatcher reach the XMPP data source. Uploading and sending are
 * passed straight to that data source. The pending list is read from its database helper, with
 * contacts looked up in its contacts manager. A message counts as ready only once its conversation
 * has a remote id.
 */
package com.drabenex.chat.data.provider;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.db.DataBaseHelper;
import com.drabenex.chat.data.identity.BaseContact;

import java.util.ArrayList;

/**
 * What the {@link MessagesDispatcher} asks of the XMPP data source.
 */
class DispatcherCallback implements MessagesDispatcher.ITransfer {

    private final XMPPChatDataSource mDataSource;

    DispatcherCallback(XMPPChatDataSource dataSource) {
        mDataSource = dataSource;
    }

    @Override
    public boolean isConversationReady(ChatMessage chatMessage) {
        // A null conversation remote id means not ready, and no other check is made.
        return chatMessage.getConversationRemoteId() != null;
    }

    @Override
    public boolean uploadAttachment(ChatMessage chatMessage) {
        return mDataSource.uploadAttachment(chatMessage);
    }

    @Override
    public boolean send(ChatMessage chatMessage) {
        return mDataSource.sendMessageXmpp(chatMessage);
    }

    @Override
    public ArrayList<ChatMessage> getPendingFromDatabase() {
        // Senders are resolved by id through the contacts manager each time the helper asks,
        // rather than from a copy held here.
        return mDataSource.mDataBaseHelper.getUnsentMessages(new DataBaseHelper.LiveIdentityProvider() {
            @Override
            public BaseContact getContactById(long id) {
                return mDataSource.mContactsManager.getContact(id);
            }
        });
    }
}
