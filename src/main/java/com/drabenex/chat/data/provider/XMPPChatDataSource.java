/*
 * Connects the chat engine to an XMPP server and moves message attachments over HTTP. afterInject
 * builds an IXMPPClient handler and hands it to XMPPManager, whose callbacks write to the
 * database, update the contacts and conversations managers and notify the engine. logIn needs a
 * signed-in user; it starts the XMPP login and inits the dispatcher and downloader, which onLogIn
 * connects once sync has started. download and uploadAttachment block the caller, report progress
 * in 5-point steps and obey the message's cancel flag. updateMyStatus and startWritingTimeFrame
 * share the typing conversation, typing state and one Timer.
 */
package com.drabenex.chat.data.provider;

import android.app.Activity;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.chat.ChatEngine;
import com.drabenex.chat.Configuration;
import com.drabenex.chat.data.ActivityStatus;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageHasMore;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.db.DataBaseHelper;
import com.drabenex.chat.data.db.storage.AudioStorageUtils;
import com.drabenex.chat.data.db.storage.ImageStorageUtils;
import com.drabenex.chat.data.db.storage.VideoStorageUtils;
import com.drabenex.chat.data.db.storage.exception.CreateDirStorageException;
import com.drabenex.chat.data.db.storage.exception.NoSpaceException;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.identity.Unknown;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessage;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnLogIn;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnMessageDeleted;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnMessageUpdated;
import com.drabenex.chat.data.provider.xmpp.IXMPPClient;
import com.drabenex.chat.data.provider.xmpp.XMPPManager;
import com.drabenex.chat.data.provider.xmpp.extension.AckPacketExtension;
import com.drabenex.chat.data.provider.xmpp.extension.DeleteMessageData;
import com.drabenex.chat.data.provider.xmpp.iq.ConversationIQ;
import com.drabenex.chat.data.provider.xmpp.iq.DeleteMessageIQ;
import com.drabenex.chat.data.provider.xmpp.iq.UsersIQ;
import com.drabenex.chat.data.tranfer.FileUploadTask;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.security.PermissionHelper;
import com.drabenex.chat.widget.Preview;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

public class XMPPChatDataSource extends ChatDataSource {

    DataBaseHelper mDataBaseHelper;

    XMPPManager mXmppManager;

    CredentialsManager mCredentialsManager;

    MessagesDownloader mMessagesDownloader;

    MessagesDispatcher mMessagesDispatcher;

    protected CommonDataSource mCommonClient;

    private MessagesDispatcher.ITransfer mMessagesDispatcherCallback;

    private MessagesDownloader.DownloadInterface mMessagesDownloaderCallback;

    ChatEngine mChatEngine;

    PermissionHelper mPermissionHelper;

    /**
     * Remote id of the conversation the typing state belongs to; a status for a different
     * conversation resets the state to IDLE.
     */
    String mCurrentTypingConversation;

    TypingStates mCurrentTypingState;

    /**
     * Single Timer shared by every writing time frame; each new frame schedules one more
     * WritingTimeoutTask on it.
     */
    private Timer mResumeWritingTimer = new Timer();

    /**
     * Streams the file at getFileApiUrl into a new local file named by the storage helper for the
     * message type, and returns true only when the copy finished without error. A cancel request
     * before or during the transfer returns false and leaves the attachment status as it was.
     */
    final boolean download(final ChatMessage chatMessage) {

        boolean downloaded = true;
        // Status 5 with 0% is broadcast before any network work, so listeners see the transfer
        // begin even if it fails at once.
        chatMessage.setAttachmentStatus(5);
        chatMessage.setTransferPercent(0);

        mChatEngine.broadcast(new BroadcastMessageOnMessageUpdated(chatMessage));

        Preview preview = new Preview(mContext);
        // The embedded base64 thumbnail is written to disk only once, when no thumbnail path
        // exists yet; a full disk is reported to the engine but the download still goes ahead.
        if(chatMessage.getThumbnailBase64() != null && chatMessage.getThumbnailPath() == null){
            try {
                preview.loadPreview(chatMessage, true);
            } catch (CreateDirStorageException createStorage) {
                CLogger.e("CHAT", "no se pudo pasar thumbnail a disco", createStorage);
            } catch (NoSpaceException e) {
                mChatEngine.onStorageFullReceivingAttachment();
            }
        }

        // Clearing the flag here means a later download of the same message is not cancelled
        // straight away.
        if (chatMessage.getCancelRequest()) {
            chatMessage.setCancelRequest(false);
            downloaded = false;
        } else {
            boolean errors = false;
            try {

                URL resURL = new URL(chatMessage.getFileApiUrl());
                CLogger.d("CHAT", "URL " + resURL);
                URLConnection conn = resURL.openConnection();
                conn.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conn.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(resURL.openStream());
                String fileName;
                // AUDIO and VIDEO get their own file names; IMAGE and any other type fall through
                // to the image name.
                switch (chatMessage.getType()) {
                    case AUDIO:
                        fileName = AudioStorageUtils.getFileName(mContext);
                        break;
                    case VIDEO:
                        fileName = VideoStorageUtils.getFileName(mContext);
                        break;
                    case IMAGE:
                    default:
                        fileName = ImageStorageUtils.getFileName(mContext);
                        break;
                }
                OutputStream output = new FileOutputStream(fileName);
                byte buffer[] = new byte[1024];
                long total = 0;
                int count;
                // Set only around the write call, so an IOException while it is true is treated as
                // a full disk rather than a read failure.
                boolean writing = false;
                int previousPercentage = 0; // this will be useful to post progress to logger on 5% steps
                final BroadcastMessageOnMessageUpdated broadcastMessage = new BroadcastMessageOnMessageUpdated(chatMessage);
                try {
                    while ((count = input.read(buffer)) != -1) {
                        // Cancelling mid-stream closes both streams, clears the flag and returns
                        // at once, so neither the status nor the engine is updated.
                        if (chatMessage.getCancelRequest()) {
                            output.flush();
                            output.close();
                            input.close();
                            chatMessage.setCancelRequest(false);
                            return false;
                        }
                        total += count;
                        // writing to buffer
                        writing = true;
                        output.write(buffer, 0, count);
                        writing = false;

                        // Percent is bytes so far over the reported content length, e.g. 51200 of
                        // 102400 gives 50. A broadcast goes out only when it is at least 5 points
                        // above the last one sent: after 10, a value of 14 is skipped and 15 is
                        // sent. The same broadcast object is reused for each step.
                        int percentage = (int) ((total / (float) lenghtOfFile) * 100);
                        chatMessage.setTransferPercent(percentage);
                        if ((percentage - previousPercentage) >= 5) {
                            CLogger.d("CHAT", "Progreso descarga " + total + " de " + lenghtOfFile);
                            previousPercentage = percentage;
                            mChatEngine.broadcast(broadcastMessage);
                        }
                    }
                } catch (IOException e) {
                    // Deleting the partial file and nulling the name sends the code below to
                    // status 7 with errors set.
                    new File(fileName).delete();
                    fileName = null;
                    if (writing) {
                        mChatEngine.onStorageFullReceivingAttachment();
                    }
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                if (fileName != null) {
                    CLogger.d("CHAT", "Descargado el recurso " + fileName);
                    chatMessage.setLocalResource(fileName);
                    chatMessage.setAttachmentStatus(8);
                } else {
                    chatMessage.setAttachmentStatus(7);
                    errors = true;
                }
            } catch (final FileNotFoundException err) {
                chatMessage.setAttachmentStatus(7);
                showToast(R.string.remote_file_not_found);
                errors = true;
            } catch (final Exception e) {
                chatMessage.setAttachmentStatus(6);
                errors = true;
            }

            try {
                // Preview is reloaded with false after every attempt that was not cancelled,
                // whether it succeeded or not.
                preview.loadPreview(chatMessage, false);
            } catch (CreateDirStorageException createStorage) {
                CLogger.e("CHAT", "no se pudo pasar thumbnail a disco", createStorage);
            } catch (NoSpaceException e) {
                mChatEngine.onStorageFullReceivingAttachment();
                CLogger.e("CHAT", "No se pudo pasar el thumbnail a disco", e);
            }

            // A failed download only saves the new status, while a successful one goes to the
            // engine as a received media message.
            if (errors) {
                mChatEngine.updateMessage(chatMessage);
            } else {
                mChatEngine.onChatMediaMessageReceived(chatMessage);
            }

            downloaded = !errors;
        }
        return downloaded;
    }

    protected void showToast(final int stringId) {
        Toast.makeText(mContext, stringId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dispatcher callback is created here and again in initMessagesDispatcher only if still
     * null. The handler built below must be passed to mXmppManager.init before any server event
     * can reach this class.
     */
    @Override
    public void afterInject() {
        super.afterInject();
        CLogger.d("CHAT", "after inject XMPPChatDataSource init");
        initializeDispatcherCallback();

        IXMPPClient xmppClientHandler = new IXMPPClient() {
            @Override
            public BaseContact assignContact(final String userId) {
                BaseContact contact = null;
                try {
                    contact = mContactsManager.getContact(Long.valueOf(userId));
                    if (contact == null) {
                        contact = new Unknown();
                    }
                } catch (Exception e) {
                    CLogger.e("XMPP", "no se puede asignar un contacto al mensaje", e);
                    contact = new Unknown();
                }

                return contact;
            }

            @Override
            public void onLogIn() {
                mDataBaseHelper.logInUser(getMyUserId());
                mContactsManager.onChatLogIn();
                mConversationsManager.onLogIn();

                mChatEngine.broadcast(new BroadcastMessageOnLogIn());
                mXmppManager.doSync(mDataBaseHelper.getLastDateSync());
                mMessagesDispatcher.connect();
                mMessagesDownloader.connect();

            }

            @Override
            public void onMessageReceived(ChatMessage message) {

                if (message.getType().equals(ChatMessageType.AUDIO) || message.getType().equals(ChatMessageType.VIDEO) || message.getType().equals(ChatMessageType.IMAGE)) {
                    message.setAttachmentStatus(6);
                } else {
                    message.setAttachmentStatus(8);
                }

                mChatEngine.onMessageArrived(message);
            }

            @Override
            public void onAckReceived(final AckPacketExtension ackPacketExtension, final String conversationRemoteId) {
                ChatMessage chatMessage;
                DataBaseHelper.LiveIdentityProvider identityProvider = new DataBaseHelper.LiveIdentityProvider() {
                    @Override
                    public BaseContact getContactById(long id) {
                        return mContactsManager.getContact(id);
                    }
                };

                String trackingId = ackPacketExtension.getTrackingId();

                if(trackingId != null) {
                    chatMessage = mDataBaseHelper.getMessageFor(trackingId, identityProvider);
                    if(chatMessage != null) {
                        chatMessage.setRemoteId(ackPacketExtension.getMessageId());
                    }
                } else {
                    chatMessage = mDataBaseHelper.getMessageForRemoteId(ackPacketExtension.getMessageId(), conversationRemoteId, identityProvider);
                }

                if (chatMessage != null) {

                    // Read starts out as isMine and is later set to true only if the read list
                    // holds this user's id.
                    chatMessage.setRead(chatMessage.isMine());
                    if (ackPacketExtension.getDelivered() != null) {
                        String time = ackPacketExtension.getDelivered().getTime();
                        // The delivered time is a string of epoch milliseconds; it replaces both
                        // the message date and the delivered date and sets message status 4.
                        Date dateDelivered = new Date(Long.valueOf(time));
                        chatMessage.setDate(dateDelivered);
                        chatMessage.setDateDelivered(dateDelivered);
                        chatMessage.setChatMessageStatus(4);
                    }
                    if (ackPacketExtension.getRead() != null && ackPacketExtension.getRead().size() > 0) {
                        for (AckPacketExtension.ACKData m : ackPacketExtension.getRead()) {
                            if (m.getUserId().equals(String.valueOf(getMyUserId()))) {
                                chatMessage.setRead(true);
                                break;
                            }
                        }
                    }
                    // Each receiver's user id and time string are parsed as longs into a map; a
                    // user id that appears twice keeps its last time. Status 6 set here overrides
                    // status 4 when the ack carries both.
                    if (ackPacketExtension.getReceivedArray() != null && ackPacketExtension.getReceivedArray().size() > 0) {
                        final ArrayList<AckPacketExtension.ACKData> receivedArray = ackPacketExtension.getReceivedArray();
                        HashMap<Long, Date> hashReceived = new HashMap<>();
                        for (final AckPacketExtension.ACKData m : receivedArray) {
                            // ver... el ack puede no necesitar parsearlo aca si me deja el user_id como un long
                            hashReceived.put(Long.valueOf(m.getUserId()), new Date(Long.valueOf(m.getTime())));
                        }
                        chatMessage.setUsersReceived(hashReceived);
                        chatMessage.setChatMessageStatus(6);

                    }

                    mChatEngine.onACKMessage(chatMessage);
                }
            }

            @Override
            public void onBadgeReceived(String conversationRemoteId, int count) {
                mConversationsManager.updateBadgeFor(conversationRemoteId, count);
            }

            @Override
            public void onUsersUpdated(UsersIQ user) {
                ArrayList<BaseContact> updatedContacts = mContactsManager.onContactsDataReceived(user.getContacts());
                mChatEngine.serverUpdatedContacts(updatedContacts);
            }

            @Override
            public void onConversationUpdated(ConversationIQ conversation) {
                String packetId = conversation.getPacketID();
                Conversation updatedConversation = mConversationsManager.updateConversation(packetId, conversation);

                ArrayList<ChatMessage> messagesWithRemoteIdUpdated = mChatEngine.updateConversationRemoteIdOnMessagesWith(
                        Long.valueOf(packetId), conversation.getConversationID(), updatedConversation);

                mMessagesDispatcher.dispatchPendingMessages(messagesWithRemoteIdUpdated);
            }

            @Override
            public void onConversationDeleted(String conversationRemoteId) {
                try {
                    Conversation deletedConversation = mConversationsManager.getConversationByRemoteId(conversationRemoteId);
                    mDataBaseHelper.deleteConversation(deletedConversation);
                    mChatEngine.deleteConversation(deletedConversation);

                } catch (ConversationsManager.ConversationNotFoundException e) {
                    CLogger.e("CHAT", "onConversationDeleted", e);
                }
            }

            @Override
            public void onHistoryReceived(String conversationRemoteId, boolean success) {
                if (success) {
                    mChatEngine.onHistoryReceived(conversationRemoteId);
                }
            }

            @Override
            public void onSyncFinished() {
                mConversationsManager.onSyncFinished();
            }

            @Override
            public void onMessageDeleted(DeleteMessageData deleteData) {
                for (String remoteId : deleteData.getIds()) {
                    ChatMessage chatMessage = mDataBaseHelper.getMessageForRemoteId(remoteId, mConversationsManager.getCurrentConversationRemoteId(), new DataBaseHelper.LiveIdentityProvider() {
                        @Override
                        public BaseContact getContactById(long id) {
                            return mContactsManager.getContact(id);
                        }
                    });
                    if (chatMessage != null) {
                        mDataBaseHelper.deleteMessageByRemoteId(remoteId);
                        mConversationsManager.updateLastMessage(mConversationsManager.getCurrentConversationId());
                        mChatEngine.broadcast(new BroadcastMessageOnMessageDeleted(chatMessage));
                    }
                }
            }

            @Override
            public void onMessageDeleted(DeleteMessageIQ deleteData) {
                mDataBaseHelper.deleteMessageById(Long.valueOf(deleteData.getPacketID()));
            }
        };
        mXmppManager.init(xmppClientHandler);
    }

    public String getHost() {
        return mXmppManager.getHost();
    }

    public long getMyUserId() {
        return mXmppManager.getUserId();
    }

    /**
     * Throws if no user is signed in. The dispatcher and downloader are only initialised here;
     * they connect later in onLogIn, once the server has confirmed the login.
     */
    public void logIn() throws Exception {
        if (mCredentialsManager.isUserSignedIn()) {
            mXmppManager.logIn(mCredentialsManager.getUserId());
            initMessagesDispatcher();
            initMessagesDownloader();
        } else {
            throw new Exception("Usuario no conectado");
        }
    }

    /**
     * Reuses the callback made in afterInject and makes one only if it is still null.
     */
    private void initMessagesDispatcher() {
        if (mMessagesDispatcherCallback == null) {
            initializeDispatcherCallback();
        }
        mMessagesDispatcher.init(mMessagesDispatcherCallback);
    }

    private void initMessagesDownloader() {
        if (mMessagesDownloaderCallback == null) {
            mMessagesDownloaderCallback = new DownloadCallback(this);
        }
        mMessagesDownloader.init(mMessagesDownloaderCallback);
    }

    private void initializeDispatcherCallback() {
        mMessagesDispatcherCallback = new DispatcherCallback(this);
    }

    /**
     * Disconnects XMPP first, then clears the conversations and contacts managers; the dispatcher
     * and downloader are left alone.
     */
    public void logOut() {
        mXmppManager.disconnect();
        mConversationsManager.logOut();
        mContactsManager.logOut();
    }


    public Date getLastActivityForUser(long userId) {
        return mXmppManager.obtainLastActivity(this.userIdToJabberId(userId));
    }

    @Deprecated
    public String userIdToJabberId(long userId) {
        return userId + "@" + this.getHost();
    }

    public void getUserData(BaseContact contact) {
        ArrayList<BaseContact> contacts = new ArrayList<>();
        contacts.add(contact);
        mXmppManager.getUserData(contacts);
    }

    public void onConnectionLost() {
        mXmppManager.disconnect();
    }

    /**
     * A stored user id of 0 is treated as no user, so no login is attempted.
     */
    public void onConnectionRestored() {
        if (mCredentialsManager.getUserId() != 0L) {
            mXmppManager.logIn(mCredentialsManager.getUserId());
        }
    }

    public void removeMessageFromDispatcher(ChatMessage message) {
        mMessagesDispatcher.removeMessageFromPending(message);
    }

    public void resumeWriting(String conversationRemoteId) {
        mXmppManager.forceWriting(conversationRemoteId);
    }

    public void onNewContact(BaseContact contact) {
        mXmppManager.onNewContact(userIdToJabberId(contact.getDrabenexId()));
    }

    public ArrayList<ChatMessage> cancelAllDownloads() {
        return mMessagesDownloader.cancelAll();
    }

    /**
     * Asks the REST API first and, if a user comes back, merges its data into the contact and
     * tells the engine. API failures are only logged. The finally block sends the XMPP user data
     * request every time, whatever the API did.
     */
    protected void getUserDataFromDTO(BaseContact contact) {
        ArrayList<BaseContact> contacts = new ArrayList<>();
        contacts.add(contact);

        try {
            UserDTO user = mCommonClient.getUserById(contact.getDrabenexId());
            if (user != null) {
                mContactsManager.addInfo(user, contact);
                mChatEngine.serverUpdatedContacts(contacts);
            }
        } catch (Exception ex) {
            CLogger.e("XMPP", "No se pudo obtener la informaci\u00f3n mediante API.", ex);
        } finally {
            mXmppManager.getUserData(contacts);
        }
    }

    /**
     * Message status goes to 1 before the send, then to 3 on success or 2 on failure. The message
     * is saved and the conversations manager told in both cases.
     */
    final boolean sendMessageXmpp(ChatMessage message) {
        CLogger.d("RECYCLER", "ChatFragment sendMessageXmpp");
        message.setChatMessageStatus(1);
        boolean sent = mXmppManager.sendChat(message);

        if (sent) {
            message.setChatMessageStatus(3);
        } else {
            message.setChatMessageStatus(2);
        }
        mDataBaseHelper.setChatMessage(message);
        mConversationsManager.onMessageSent(message);

        return sent;
    }

    /**
     * A null remote id is ignored. Writing in state IDLE starts a time frame and sends the status.
     * Writing again while IN_TIME_FRAME just sends the status again. Writing while PAUSED forces a
     * resume through the XMPP manager and starts a new frame instead. Any other status resets the
     * state to IDLE and is sent as is.
     */
    public void updateMyStatus(final ActivityStatus activityStatus, final String remoteId) {
        if(remoteId != null) {
            if (!remoteId.equals(mCurrentTypingConversation)) {
                mCurrentTypingConversation = remoteId;
                mCurrentTypingState = TypingStates.IDLE;
            }

            if (activityStatus != ActivityStatus.WRITING) {
                mCurrentTypingState = TypingStates.IDLE;
            } else {
                if (mCurrentTypingState == TypingStates.IDLE) {
                    startWritingTimeFrame();
                }
            }

            if(mCurrentTypingState == TypingStates.PAUSED){
                resumeWriting(remoteId);
                startWritingTimeFrame();
            } else {
                mXmppManager.updateLoggedUserStatus(activityStatus, remoteId);
            }
        }
    }

    /**
     * The state changes before the task is scheduled; the delay passed to Timer.schedule is in
     * milliseconds.
     */
    private void startWritingTimeFrame() {
        mCurrentTypingState = TypingStates.IN_TIME_FRAME;
        mResumeWritingTimer.schedule(new WritingTimeoutTask(this), Configuration.getWritingTimeOut());
    }

    public void createConversation(String remoteId) {
        mXmppManager.createConversation(remoteId);
    }

    public void createConversation(Conversation conversation) {
        mXmppManager.newConversation(conversation);
    }

    public void deleteConversation(Conversation conversation) {
        mXmppManager.deleteConversation(conversation);
    }

    public void informMessagesRead(ChatMessage message, String conversationRemoteId) {
        mXmppManager.informMessagesReadFor(message, conversationRemoteId);
    }

    public void setPermissionsContextForDownloads(Activity context) {
        mMessagesDownloader.setPermissionsContext(context);
    }

    protected void updateOnUiThread(BroadcastMessage message) {
        mChatEngine.broadcast(message);
    }

    /**
     * Returns false at once for a null message or one with no local file. Attachment status 4 with
     * 0% is broadcast before the size is read.
     */
    final boolean uploadAttachment(final ChatMessage chatMessage) {
        boolean uploaded = false;

        if (chatMessage != null && chatMessage.getLocalResource() != null) {
            final BroadcastMessageOnMessageUpdated updated = new BroadcastMessageOnMessageUpdated(chatMessage);
            final ProgressListener listener = new ProgressListener() {

                int previousPercentage = 0;

                @Override
                public void transferred(long transferredBytes, FileUploadTask fileUploadTask) {
                    boolean cancelRequest = chatMessage.getCancelRequest();
                    if (cancelRequest) {
                        chatMessage.setCancelRequest(false);
                        chatMessage.setTransferPercent(0);
                        fileUploadTask.cancel();
                    } else {
                        int percentage = (int) ((transferredBytes / (float) length) * 100);
                        if ((percentage - previousPercentage) >= 5) {
                            previousPercentage = percentage;
                            chatMessage.setTransferPercent(percentage);
                            updateOnUiThread(updated);
                        }
                    }
                }

                // Stays 0 until setLenght is called; it is set to the file size when the listener
                // is passed to uploadFile.
                long length;

                ProgressListener setLenght(long lenght) {
                    this.length = lenght;
                    return this;
                }

            };
            chatMessage.setAttachmentStatus(4);
            chatMessage.setTransferPercent(0);
            updateOnUiThread(updated);

            long fileSize = new File(chatMessage.getLocalResource()).length();
            boolean cancelRequest = chatMessage.getCancelRequest();
            // A cancel before the upload starts sets status 2 and returns false without telling
            // the engine.
            if (cancelRequest) {
                chatMessage.setAttachmentStatus(2);
                chatMessage.setCancelRequest(false);
            } else {
                final String url = uploadFile(chatMessage.getLocalResource(), listener.setLenght(fileSize));
                // A returned URL becomes the message's file URL and sets status 8. A null result
                // sets status 3 unless status is already 2, marks the message status 2 and saves
                // it through the engine.
                if (url != null) {
                    chatMessage.setFileApiUrl(url);
                    chatMessage.setAttachmentStatus(8);
                    updateOnUiThread(updated);
                    uploaded = true;
                } else {
                    if (chatMessage.getAttachmentStatus() != 2) {
                        chatMessage.setAttachmentStatus(3);
                    }
                    chatMessage.setChatMessageStatus(2);
                    mChatEngine.updateMessage(chatMessage);
                }
            }
        }

        return uploaded;
    }

    /**
     * Posts the file with the session cookie to the chat service's attachment-upload path for the
     * signed-in user. The string task.start returns is passed straight back, and uploadAttachment
     * treats null as failure.
     */
    private String uploadFile(final String localFileName, final ProgressListener listener) {
        final FileUploadTask task = new FileUploadTask(mURLManager.getChatURL() + "/users/" + mCredentialsManager.getUserId() + "/attachment-upload", localFileName, mCredentialsManager.getCookie());
        UploadTaskListener taskListener = new UploadTaskListener(this,listener);
        String url = task.start(taskListener);

        return url;
    }

    /**
     * The placeholder message's head, tail and conversation id go straight into the history
     * request, and its local id is sent as the offset string, e.g. id 57 becomes "57".
     */
    public void sendIQfetchHistory(ChatMessageHasMore hasMoreMessage) {

        String conversationRemoteId = hasMoreMessage.getConversationRemoteId();
        String head = hasMoreMessage.getHead();
        String tail = hasMoreMessage.getTail();
        long offset = hasMoreMessage.getId();
        mXmppManager.fetchConversationHistory(conversationRemoteId, head, tail, String.valueOf(offset));
    }

    public void downloadAttachment(ChatMessage chatMessage) {
        mMessagesDownloader.downloadMessage(chatMessage);
    }

    public void sendDeleteIQFor(ChatMessage chatMessage){
        mXmppManager.sendDeleteIQFor(chatMessage);
    }

    /**
     * Messages are queued on the dispatcher rather than sent here.
     */
    public void sendMessage(ChatMessage message) {
        mMessagesDispatcher.dispatch(message);
    }
}
