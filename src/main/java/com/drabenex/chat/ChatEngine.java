/*
 * ChatEngine coordinates the chat feature by routing user actions and network events to a local
 * database helper, contact and conversation managers and an XMPP data source, then notifying
 * observers through the inherited broadcast method. Most flows change a ChatMessage or
 * Conversation, save it with mDataBaseHelper and then broadcast a typed event, so listeners read
 * the stored state. Attachment progress is tracked as numeric status codes, and the send, cancel,
 * arrival and validation paths hand messages between these codes. The collaborator fields are
 * never assigned in this class, so they must be set before any method runs.
 */
package com.drabenex.chat;

import android.content.Context;

import com.drabenex.chat.analytics.ChatAnalyticsManager;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageHasMore;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.db.DataBaseHelper;
import com.drabenex.chat.data.db.storage.StorageUtils;
import com.drabenex.chat.data.db.storage.exception.CreateDirStorageException;
import com.drabenex.chat.data.db.storage.exception.NoSpaceException;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.ChatDataSourceObservable;
import com.drabenex.chat.data.provider.ContactsManager;
import com.drabenex.chat.data.provider.ConversationsManager;
import com.drabenex.chat.data.provider.XMPPChatDataSource;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnChatFirstPageLoaded;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnContactsUpdateded;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnConversationDeleted;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnConversationUpdated;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnConversationsUpdated;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnMessageArrived;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnMessageDeleted;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnMessageUpdated;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnMessagesUpdated;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnMoreLocalLoaded;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnNoSpaceOnDeviceToPerformAction;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageUserSentAMessage;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.reflection.BaseChatReflectedCallbacks;
import com.drabenex.chat.security.PermissionHelper;
import com.drabenex.chat.widget.MediaHelper;
import com.drabenex.chat.widget.Preview;
import com.drabenex.gamescommon.analyticsevent.ProfileEvent;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;

import java.io.File;
import java.util.ArrayList;

public class ChatEngine extends ChatDataSourceObservable {

    XMPPChatDataSource mXMPPChatDataSource;

    DataBaseHelper mDataBaseHelper;

    ContactsManager mContactsManager;

    ConversationsManager mConversationsManager;

    Context mContext;

    ChatAnalyticsManager mChatAnalyticsManager;

    PermissionHelper mPermissionHelper;

    CredentialsManager mCredentialsManager;

    /**
     * Time in milliseconds of the last database-full event that was acted on. It starts at 0, so
     * the first call always passes the 5000 ms check.
     */
    private long mLastDatabaseFullError = 0;



    //region LOGIN PROCESS
    //------------------------------------------------------------------------------------------------------------------------------


    public void init() {
        // The database session is opened for the stored user id even when nobody is signed in; the
        // contacts manager is told about the login only when isUserSignedIn is true.
        mDataBaseHelper.logInUser(mCredentialsManager.getUserId());
        if (mCredentialsManager.isUserSignedIn())
            mContactsManager.onUserLogIn();
    }

    public void userDidLogOut() {
        // Logging out only reaches the XMPP source; database and contact state are left as they
        // are.
        mXMPPChatDataSource.logOut();
    }

    //------------------------------------------------------------------------------------------------------------------------------
    //endregion


    //region ON CHAT VIEW LOADED
    //------------------------------------------------------------------------------------------------------------------------------
    public void onChatViewCrated() {
        //Show first page

        ArrayList<ChatMessage> firstPage = mDataBaseHelper.getMessagesFor(mConversationsManager.getCurrentConversationId(), Configuration.getLocalPageSize(), 0, new DataBaseHelper.LiveIdentityProvider() {
            // Resolves each contact id stored with a message to the live contact held by
            // mContactsManager. The other database reads in this class use the same provider.
            @Override
            public BaseContact getContactById(long id) {
                return mContactsManager.getContact(id);
            }
        });


        //Fetch userInfo
        try {
            // Any failure fetching the interlocutor's data is logged and swallowed, so the first
            // page is still validated and broadcast.
            mXMPPChatDataSource.getUserData(mConversationsManager.getCurrentInterlocutor());
        } catch (Exception e) {
            CLogger.e("CHAT","Error al pedir información del interlocutor", e);
        }

        // Messages whose local file has vanished are reset and broadcast one by one before the
        // whole page goes out.
        validateLocalResourceOnMediaMessage(firstPage);

        broadcast(new BroadcastMessageOnChatFirstPageLoaded(firstPage));
    }
//------------------------------------------------------------------------------------------------------------------------------
    //endregion



    //region CHAT PAGINATION
    //------------------------------------------------------------------------------------------------------------------------------

    public void userCLickedLoadMore(ChatMessageHasMore fromMessage) {
        // A remote placeholder asks the XMPP server for older history; a local one reads the next
        // page from the database.
        if (fromMessage.isIsRemote()) {
            //Request xmpp server on press
            fromMessage.setConversationRemoteId(mConversationsManager.getCurrentConversationRemoteId());
            // The current conversation's remote id is copied onto the placeholder first so the
            // history request carries it. This method only sends the request and does not wait for
            // the result.
            mXMPPChatDataSource.sendIQfetchHistory(fromMessage);
        } else {
            //Fetch from local store
            loadMoreLocalMessages(fromMessage);
        }
    }

    protected void loadMoreLocalMessages(ChatMessageHasMore fromMessage) {
        // The placeholder's remaining-message count is passed where the first page passes 0, so
        // the read continues from that point with the configured local page size.
        ArrayList<ChatMessage> messages = mDataBaseHelper.getMessagesFor(mConversationsManager.getCurrentConversationId(), Configuration.getLocalPageSize(), fromMessage.getRemainingMessages(), new DataBaseHelper.LiveIdentityProvider() {
            @Override
            public BaseContact getContactById(long id) {
                return mContactsManager.getContact(id);
            }
        });


        validateLocalResourceOnMediaMessage(messages);

        // The placeholder is removed from the view before the older page arrives; only a deleted
        // event is broadcast, and its database row is not touched here.
        broadcast(new BroadcastMessageOnMessageDeleted(fromMessage));
        broadcast(new BroadcastMessageOnMoreLocalLoaded(messages));

    }
//------------------------------------------------------------------------------------------------------------------------------
    //endregion


    //region ON ACK MESSAGE
    //------------------------------------------------------------------------------------------------------------------------------

    public void onACKMessage(ChatMessage message) {

        try {
            // If the conversation cannot be found, the read marking, the conversation save and the
            // message save are all skipped. The message update is still broadcast below.
            Conversation conversation = mConversationsManager.getConversation(message.getConversationId());

            // Every message dated up to the ACKed message's time is marked as read. The returned
            // row count lowers the unread counter, so 3 rows marked means the counter drops by 3.
            int rowsModified = mDataBaseHelper.markMessagesAsRead(message.getDate().getTime(), conversation.getConversationID());
            conversation.decrementUnreadMessages(rowsModified);
            mDataBaseHelper.setConversation(conversation);
            mDataBaseHelper.setChatMessage(message);
            mConversationsManager.updateLastMessage(message.getConversationId());

           broadcast(new BroadcastMessageOnConversationUpdated(conversation));

        } catch (ConversationsManager.ConversationNotFoundException e) {
            CLogger.d("CHAT","Error al interpretar ACK", e);
        }

        broadcast(new BroadcastMessageOnMessageUpdated(message));
    }

    //------------------------------------------------------------------------------------------------------------------------------
    //endregion



    //region ON DATABASE FULL
    //------------------------------------------------------------------------------------------------------------------------------
    public void onDatabaseFull() {
        // Database-full events are acted on at most once every 5 seconds. A call 2000 ms after the
        // last handled one is ignored; a call 6000 ms after it logs out again and broadcasts the
        // no-space notice.
        if (System.currentTimeMillis() - mLastDatabaseFullError >= 5000) {
            this.userDidLogOut();
            mLastDatabaseFullError = System.currentTimeMillis();
            broadcast(new BroadcastMessageOnNoSpaceOnDeviceToPerformAction(BroadcastMessageOnNoSpaceOnDeviceToPerformAction.NoSpaceOperation.WRITE_DATABASE ));
        }
    }
//------------------------------------------------------------------------------------------------------------------------------
    //endregion

    //region COMPOSE
    //------------------------------------------------------------------------------------------------------------------------------
    public ChatMessage compose(ChatMessageType type) {
        ChatMessage message = mConversationsManager.compose(type);
        // The id comes from the database's next free message id, but the message is not stored
        // here; a later save is needed.
        message.setId(mDataBaseHelper.getNextMessageId());
        return message;
    }

    //region BASE_64
        //------------------------------------------------------------------------------------------------------------------------------
        public void onBase64Error(ChatMessage message) {
            // Used when a thumbnail cannot be encoded. The message row is deleted and listeners
            // drop it, so userSendChatMessage must return before saving it again.
            mDataBaseHelper.deleteMessageById(message.getId());
            broadcast(new BroadcastMessageOnMessageDeleted(message));
            CLogger.e("Glide","No se pudo componer el mensaje debido a la generacion erronea del base64");
        }
    //------------------------------------------------------------------------------------------------------------------------------
        //endregion

    //------------------------------------------------------------------------------------------------------------------------------
    //endregion


    //region DELETE
    //------------------------------------------------------------------------------------------------------------------------------
    public void deleteConversation(Conversation con) {
        // Removes the conversation locally only: nothing is sent to the server and nothing is
        // broadcast, unlike userDeleteConversation.
        mDataBaseHelper.deleteConversation(con);
        mConversationsManager.remove(con);
    }

    public void userDeleteConversationWithFiles(Conversation con) {

        // Attachment files are removed by conversation id first, while the conversation still
        // exists in the managers.
        mConversationsManager.deleteAttachmentsForConversation(con.getConversationID());

        userDeleteConversation(con);
    }

    public void userDeleteConversation(Conversation con) {
        mDataBaseHelper.deleteConversation(con);
        mConversationsManager.remove(con);
        // The server is told about the deletion after the local copies are gone. The deleted event
        // goes out last.
        mXMPPChatDataSource.deleteConversation(con);

        broadcast(new BroadcastMessageOnConversationDeleted(con));
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion



    //region MESSAGE LIFECYCLE ( ON MESSAGE COMPOSED )
    //------------------------------------------------------------------------------------------------------------------------------
        public void userSendChatMessage(ChatMessage message) {

            mChatAnalyticsManager.chatMessageEvent(message);

            // The conversation's last message is refreshed before any status change or save below.
            mConversationsManager.updateLastMessage(message.getConversationId());

            // Status 2 becomes 3 and falls through to be sent; 0, 3 and 8 are sent as they are; 1
            // becomes 0 without sending. Any other status is saved and broadcast unchanged. For
            // example, a transfer that cancelTransfer moved from 4 to 2 is resumed here as 3.
            switch (message.getAttachmentStatus()) {
                case 2:
                    message.setAttachmentStatus(3);
                    // falls through to dispatch

                case 0:
                case 3:
                case 8:

                    // On failure the message was already deleted by onBase64Error, so returning
                    // here keeps it from being saved again.
                    if (!preDispatchMessage(message))
                        return;
                    break;

                case 1:
                    message.setAttachmentStatus(0);
                    break;
            }

            mDataBaseHelper.setChatMessage(message);

            // Video, image and audio messages are always broadcast as updates. Other types count
            // as a new sent message unless their chat status is 2.
            if (message.getType() == ChatMessageType.VIDEO || message.getType() == ChatMessageType.IMAGE || message.getType() == ChatMessageType.AUDIO) {
                broadcast(new BroadcastMessageOnMessageUpdated(message));
            } else {
                if (message.getChatMessageStatus() == 2) {
                    broadcast(new BroadcastMessageOnMessageUpdated(message));
                } else {
                    broadcast(new BroadcastMessageUserSentAMessage(message));
                }
            }
        }

    protected boolean preDispatchMessage(ChatMessage message) {

        try {

            // A thumbnail is encoded only when it is missing or empty; loadBase64 may throw, and
            // then nothing is sent.
            if (message.getThumbnailBase64() == null || message.getThumbnailBase64().length() == 0)
                new Preview(mContext).loadBase64(message);

            mXMPPChatDataSource.sendMessage(message);
            return true;

        } catch (Preview.Base64NotGeneratedException e) {
            onBase64Error(message);
            return false;
        }
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion


    //region MESSAGE LIFECYCLE ( NOTIFICATION SERVICE )
    //------------------------------------------------------------------------------------------------------------------------------
    public void onHistoryReceived( String packetId ) {
        // The packet id is used both to look up the message and, below, as its numeric database
        // id. It must therefore parse as a decimal long, or Long.valueOf throws
        // NumberFormatException.
        ChatMessage markMessageForRemotion = mDataBaseHelper.getMessageFor(packetId, null);
        removeHasMoreChatMessage(packetId, markMessageForRemotion);
    }

    private void removeHasMoreChatMessage(String packetId, ChatMessage markMessageForRemotion) {
        mDataBaseHelper.deleteMessageById(Long.valueOf(packetId));
        broadcast(new BroadcastMessageOnMessageDeleted(markMessageForRemotion));
    }

    public void onMessageArrived(ChatMessage message) {

        try {
            // A message whose remote id already exists in the conversation raises
            // MessageAlreadyExistsException. It is then dropped silently: no conversation update,
            // no save and no broadcast.
            message.setId(mDataBaseHelper.getNextMessageId(message.getRemoteId(), message.getConversationRemoteId(), new DataBaseHelper.LiveIdentityProvider() {
                @Override
                public BaseContact getContactById(long id) {
                    return mContactsManager.getContact(id);
                }
            }));
        } catch (DataBaseHelper.MessageAlreadyExistsException e) {
            return;
        }

        mConversationsManager.onMessageArrived(message);




        // Downloadable attachments are fetched at once when auto-download allows it, or else
        // marked 7 to wait; messages with nothing to download get status 8.
        if (Configuration.shouldDownload(message)) {
            if (Configuration.shouldAutoDownload(message, mContext)) {
                mXMPPChatDataSource.downloadAttachment(message);
            } else {
                message.setAttachmentStatus(7);
            }

            // Media other than audio gets a local thumbnail, which may save and broadcast an
            // update before the arrival event below.
            if (message.isMediaType() && message.getType() != ChatMessageType.AUDIO) {
                generateIncomingMessageThumbnail(message);
            }
        } else
            message.setAttachmentStatus(8);

        mDataBaseHelper.setChatMessage(message);
        broadcast(new BroadcastMessageOnMessageArrived(message));
    }

    protected void generateIncomingMessageThumbnail(ChatMessage message) {
        try {
            // The update is broadcast only when the preview is written. Write failures are logged,
            // and a full disk also raises the no-space event. The message is saved in every case.
            new Preview(mContext).loadPreview(message, false);
            broadcast(new BroadcastMessageOnMessageUpdated(message));
        } catch (CreateDirStorageException e) {
            CLogger.e("CHAT", "no se pudo pasar thumbnail a disco", e);
        } catch (NoSpaceException e) {
            onStorageFullReceivingAttachment();
            CLogger.e("CHAT", "no se pudo pasar thumbnail a disco, no hay espacio", e);
        }
        mDataBaseHelper.setChatMessage(message);
    }

    //------------------------------------------------------------------------------------------------------------------------------
    //endregion




    //region I/O DATA STORAGE
    //------------------------------------------------------------------------------------------------------------------------------
    public void onStorageFullReceivingAttachment() {
        onStorageFullException(BroadcastMessageOnNoSpaceOnDeviceToPerformAction.NoSpaceOperation.RECEIVE_ATTACHMENT);
    }

    /**
     * The parameter carries whichever operation the caller passes, despite its name;
     * onStorageFullCreatingAttachment sends CREATE_ATTACHMENT through it too.
     */
    private void onStorageFullException(BroadcastMessageOnNoSpaceOnDeviceToPerformAction.NoSpaceOperation RECEIVE_ATTACHMENT) {
        broadcast(new BroadcastMessageOnNoSpaceOnDeviceToPerformAction(RECEIVE_ATTACHMENT));
    }

    public void onStorageFullCreatingAttachment() {
        onStorageFullException(BroadcastMessageOnNoSpaceOnDeviceToPerformAction.NoSpaceOperation.CREATE_ATTACHMENT);
    }
//------------------------------------------------------------------------------------------------------------------------------
    //endregion



    //region DELETE MESSAGE(S) MEDIA/MESSAGE(S)
    //------------------------------------------------------------------------------------------------------------------------------

    public void userDeleteMessageMedia(ChatMessage message, boolean remoteDelete) {
        // A single message is wrapped in a list so it takes the same path as a multi-selection.
        final ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
        messages.add(message);
        deleteSelectedMessageMedia(messages, remoteDelete);
    }

    protected void deleteSelectedMessageMedia(ArrayList<ChatMessage> messages,  boolean shouldRemoteDelete) {
        for(ChatMessage message : messages){

            // The local file is always deleted and its path cleared. The status change, save and
            // server deletion happen only when shouldRemoteDelete is set.
            if (message.getLocalResource() != null){
                StorageUtils.deleteFile(mContext,message.getLocalResource());
                message.setLocalResource(null);
            }

            if(shouldRemoteDelete){
                message.setChatMessageStatus(7);
                mDataBaseHelper.setChatMessage(message);
                mXMPPChatDataSource.removeMessageFromDispatcher(message);
                mXMPPChatDataSource.sendDeleteIQFor(message);
            }
        }

        // The last message is recomputed for the current conversation, not for the conversations
        // the deleted messages came from.
        mConversationsManager.updateLastMessage(mConversationsManager.getCurrentConversationId());

        broadcast(new BroadcastMessageOnMessageDeleted(messages));
    }

    public void userDeleteSelectedMessages(ArrayList<ChatMessage> messages, boolean shouldRemoteDelete) {
        deleteSelectedMessagesBackground(messages, shouldRemoteDelete);
    }

    protected void deleteSelectedMessagesBackground(ArrayList<ChatMessage> messages, boolean shouldRemoteDelete) {
        for(ChatMessage message : messages){
            // Here the flag only controls file deletion, and the stored path is kept. Every
            // message is still marked 7, saved, dropped from the dispatcher and deleted on the
            // server.
            if (shouldRemoteDelete && message.getLocalResource() != null)
                StorageUtils.deleteFile(mContext, message.getLocalResource());
            message.setChatMessageStatus(7);
            mDataBaseHelper.setChatMessage(message);
            mXMPPChatDataSource.removeMessageFromDispatcher(message);
            mXMPPChatDataSource.sendDeleteIQFor(message);
        }

        mConversationsManager.updateLastMessage(mConversationsManager.getCurrentConversationId());

        broadcast(new BroadcastMessageOnMessageDeleted(messages));
    }
//------------------------------------------------------------------------------------------------------------------------------
    //endregion




    public void cancelTransfer(ChatMessage messageToCancel){

        // The cancel flag is set for every status. Only 0→1, 3 or 4→2, and 5 or 6→7 change the
        // status; any other value keeps its code.
        messageToCancel.setCancelRequest(true);

        switch (messageToCancel.getAttachmentStatus()){

            case 0:
                messageToCancel.setAttachmentStatus(1);
                break;
            case 3:
            case 4:
                messageToCancel.setAttachmentStatus(2);
                break;

            case 5:
            case 6:
                messageToCancel.setAttachmentStatus(7);
                break;

        }

        mDataBaseHelper.setChatMessage(messageToCancel);
        broadcast(new BroadcastMessageOnMessageUpdated(messageToCancel));
    }

    public void cancelAllDownloads() {
        // The XMPP source cancels the downloads and returns the affected messages, which are
        // broadcast together.
        ArrayList<ChatMessage> messages = mXMPPChatDataSource.cancelAllDownloads();
        broadcast(new BroadcastMessageOnMessagesUpdated(messages));
    }

    public void updateMessage(ChatMessage message){
        mDataBaseHelper.updateChatMessage(message);
        broadcast(new BroadcastMessageOnMessageUpdated(message));
    }

    public void openProfile(Context context, long id , ProfileEvent.ProfileEventFrom from) {

        BaseChatReflectedCallbacks reflectedcallbacks = null;

        try {
            // The callbacks class is loaded by name at run time and needs a public no-argument
            // constructor. If loading or creating it fails, the error is logged and no profile is
            // opened.
            reflectedcallbacks = (BaseChatReflectedCallbacks) Class.forName("com.drabenex.chat.ChatReflectedCallbacks").newInstance();
            reflectedcallbacks.openProfileFor(context, id, from);
        } catch (ClassNotFoundException e) {
            CLogger.e("CHAT", "No se encontro la clase ChatReflectedCallbacks", e);
        } catch (InstantiationException e) {
            CLogger.e("CHAT", "No se pudo instanciar ChatReflectedCallbacks",e);
        } catch (IllegalAccessException e) {
            CLogger.e("CHAT", "IllegalAccessException al acceder a perfil", e);
        }
    }



    public void onChatMediaMessageReceived(ChatMessage message) {
        // The device gallery is told about the received file before the message is saved and
        // broadcast.
        MediaHelper.informMediaChangesOnGallery(mContext, message.getLocalResource());
        updateMessage(message);
    }

    protected void validateLocalResourceOnMediaMessage(ArrayList<ChatMessage> messages) {
        for (ChatMessage m : messages) {
            // Only non-text messages with a stored path are checked. A missing file clears the
            // path, sets status 7 and broadcasts an update, but nothing is saved to the database
            // here.
            if (m.getType() != ChatMessageType.TEXT) {
                if (m.getLocalResource() != null) {
                    File f = new File(m.getLocalResource());
                    if (!f.exists()) {
                        m.setLocalResource(null);
                        m.setAttachmentStatus(7);
                        broadcast(new BroadcastMessageOnMessageUpdated(m));
                    }
                }
            }
        }
    }

    public ArrayList<ChatMessage> updateConversationRemoteIdOnMessagesWith(Long CONVERSATION_ID, String CONVERSATION_REMOTE_ID_BASE_64, Conversation con) {

        // The conversation update goes out first. Then each unsent message gets the new remote id
        // and is saved, and the changed list is returned to the caller.
        broadcast(new BroadcastMessageOnConversationUpdated(con));

        ArrayList<ChatMessage> unsentMessages = mDataBaseHelper.getUnsentMessagesFor(CONVERSATION_ID, new DataBaseHelper.LiveIdentityProvider() {
            @Override
            public BaseContact getContactById(long id) {
                return mContactsManager.getContact(id);
            }
        });
        for (ChatMessage m : unsentMessages) {
            m.setConversationRemoteId(CONVERSATION_REMOTE_ID_BASE_64);
            mDataBaseHelper.setChatMessage(m);
        }

        return unsentMessages;
    }

    public void serverUpdatedContacts(ArrayList<BaseContact> contacts) {
        for (BaseContact contact : contacts) {
            // Each contact is saved before the conversations refresh their contact data, and the
            // update event is broadcast last.
            mDataBaseHelper.setContact(contact);
        }
        mConversationsManager.updateContacts(contacts);
        broadcast(new BroadcastMessageOnContactsUpdateded(contacts));
    }

    protected void afterInject() {
        // Configuration is loaded from the context here; the page sizes and download rules used
        // above read from it.
        Configuration.load(mContext);
    }


}
