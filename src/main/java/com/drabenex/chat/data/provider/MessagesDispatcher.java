/*
 * Holds chat messages that wait for their conversation, for an attachment upload or for sending,
 * and pushes them through an ITransfer. tick drives the work: it tries the head of the ready
 * queue, then the head of the pending-upload queue, then every message waiting for a conversation,
 * and raises an ask flag for each of the three it visits. dispatch routes a single message, either
 * by ticking when it is already queued or by sending or uploading it at once through
 * tick(ChatMessage). afterInject must run before any other call, and init supplies the transfer
 * and starts a one-time load of pending messages from the database.
 */
package com.drabenex.chat.data.provider;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.log.CLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Este objeto mantiene los ChatMessages encolados. Los ChatMessages pueden estar a la espera de:
 * - Una conversación lista
 * - Sean uploadeados (status 3. Ready to upload)
 * - Ser despachados (Status 8. Ready to server)
 */
public class MessagesDispatcher {

    /**
     * Messages whose upload is running in uploadAndDispatchMessage, so the same message is not
     * uploaded twice at once.
     */
    private List<ChatMessage> mUploading;
    /**
     * A plain list, so it is copied and modified only inside blocks synchronized on the list
     * itself.
     */
    private ArrayList<ChatMessage> mPendingConversation;
    /**
     * Only the head of this queue is tried on each tick, so a head that keeps failing holds back
     * the messages behind it.
     */
    private Queue<ChatMessage> mPendingUpload;
    private Queue<ChatMessage> mReady;

    private ITransfer mTransferInterface;
    /**
     * Messages that are being sent in tick(ChatMessage); the database load waits until this list
     * is empty.
     */
    private ArrayList<ChatMessage> mSending;
    private boolean onInit;
    /**
     * Each ask flag is set once its queue has been checked, and all three must be set before the
     * database load runs.
     */
    private boolean askPendingConversation;
    private boolean askPendingUpload;
    private boolean askDataBaseReady;


    /**
     * Se define si el ChatMessage se encuentra disponible para ser subido.
     *
     * @param chatMessage el ChatMessage
     * @return true si el chatMessage se encuentra disponible para ser uploadeado
     */
    private boolean isMessageAvailableForUploading(ChatMessage chatMessage) {
        // A null message, as from peek on an empty queue, is never available.
        return chatMessage != null && chatMessage.getAttachmentStatus() == 3;
    }

    //region Conversacion pendiente
    private boolean hasPendingConversation(ChatMessage chatMessage) {
        // A message whose conversation has no remote id yet cannot be sent or uploaded.
        return chatMessage.getConversationRemoteId() == null;
    }
    //endregion

    /**
     * Mecanismo de construcción del instanciador
     */
    protected void afterInject() {
        // filled by the main thread's tick and emptied by the background dispatchers
        mReady = new ConcurrentLinkedQueue<ChatMessage>();
        mPendingUpload = new ConcurrentLinkedQueue<ChatMessage>();
        mPendingConversation = new ArrayList<ChatMessage>();
        mUploading = new CopyOnWriteArrayList<ChatMessage>();
        mSending = new ArrayList<ChatMessage>();
    }


    //region Public Methods
    public void connect() {
        // Just runs one tick.
        tick();
    }

    public void dispatch(ChatMessage chatMessage) {

        // A message that is already queued only triggers a tick. A new message with a remote
        // conversation id is handled directly. A new message without one is ignored here; it has
        // to come in through dispatchPendingMessages.
        if (mReady.contains(chatMessage))
            tick();
        else if (mPendingUpload.contains(chatMessage))
            tick();
        else if (mPendingConversation.contains(chatMessage))
            tick();
        else if (!hasPendingConversation(chatMessage))
            tick(chatMessage);
    }

    protected void dispatchPendingConversation() {
        ArrayList<ChatMessage> pending;
        synchronized (mPendingConversation) {
            // The snapshot lets the ITransfer and dispatch calls run without holding the lock.
            pending = new ArrayList<ChatMessage>(mPendingConversation);
        }
        for (Iterator<ChatMessage> it = pending.iterator(); it.hasNext(); ) {
            ChatMessage chatMessage = it.next();
            CLogger.i("XMPP_DISPATCHER", "Mensaje pick " + chatMessage.getId());
            if (mTransferInterface != null && mTransferInterface.isConversationReady(chatMessage)) {
                boolean removed;
                synchronized (mPendingConversation) {
                    removed = mPendingConversation.remove(chatMessage);
                }
                // remove returns false if another thread already took the message, so each message
                // is dispatched only once.
                if (removed)
                    dispatch(chatMessage);
            }
        }
        askPendingConversation = true;
        getMessagesFromDatabase();
    }

    public void dispatchPendingMessages(ArrayList<ChatMessage> chatMessages) {
        synchronized (mPendingConversation) {
            mPendingConversation.addAll(chatMessages);
        }
        tick();
    }

    protected void dispatchPendingUpload() {
        ChatMessage chatMessage = mPendingUpload.peek();
        // On failure the message stays at the head and is retried on a later tick.
        if (isMessageAvailableForUploading(chatMessage) && mTransferInterface != null && mTransferInterface.uploadAttachment(chatMessage)) {
            mPendingUpload.poll();
            dispatch(chatMessage);
        } else {
            CLogger.d("MessagesDispatcher", "No se pudo subir archivo o enviar el mensaje " + chatMessage);
            askPendingUpload = true;
            getMessagesFromDatabase();
        }
    }


    protected void dispatchReady() {
        ChatMessage chatMessage = mReady.peek();
        CLogger.d("MessagesDispatcher", "Despachando ready " + chatMessage);

        // On success the message is polled and tick runs again, so the ready queue drains one
        // message per round until a send fails or the queue is empty.
        if (chatMessage != null && isMessageReadyToSend(chatMessage) && mTransferInterface != null && mTransferInterface.send(chatMessage)) {
            CLogger.i("XMPP_DISPATCHER", "Mensaje pick " + chatMessage.getId());
            mReady.poll();
            tick();
        } else {
            CLogger.d("MessagesDispatcher", "No se pudo enviar el mensaje " + chatMessage);
            askDataBaseReady = true;
            getMessagesFromDatabase();
        }
    }

    /**
     * The transfer must be set before tick, because getMessagesFromDatabase calls it without a
     * null check.
     */
    public void init(ITransfer transferInterface) {
        mTransferInterface = transferInterface;
        onInitStart();
    }

    /**
     * Removes the message from all three queues; removing a message that is absent does nothing.
     */
    public void removeMessageFromPending(ChatMessage chatMessage) {
        mReady.remove(chatMessage);
        synchronized (mPendingConversation) {
            mPendingConversation.remove(chatMessage);
        }
        mPendingUpload.remove(chatMessage);
    }

    protected void tick() {
        // Each branch runs or raises its ask flag, so a tick on three empty queues sets all flags
        // and can trigger the database load.
        if (mReady.size() > 0) {
            dispatchReady();
        } else {
            askDataBaseReady = true;
            getMessagesFromDatabase();
        }
        if (mPendingUpload.size() > 0) {
            dispatchPendingUpload();
        } else {
            askPendingUpload = true;
            getMessagesFromDatabase();

        }
        if (mPendingConversation.size() > 0) {
            dispatchPendingConversation();
        } else {
            askPendingConversation = true;
            getMessagesFromDatabase();
        }
    }

    protected void tick(ChatMessage chatMessage) {
        if (chatMessage != null) {
            // A message with attachment status 8 and message status 1 or 2 is sent at once; if
            // there is no transfer or the send fails, it moves to mReady for a later tick.
            if (isMessageReadyToSend(chatMessage) && !mSending.contains(chatMessage)) {
                mSending.add(chatMessage);
                if (mTransferInterface == null || !mTransferInterface.send(chatMessage)) {
                    mReady.add(chatMessage);
                    mSending.remove(chatMessage);
                } else {
                    mSending.remove(chatMessage);
                    tick();
                }
            } else if (isMessageAvailableForUploading(chatMessage) && !mUploading.contains(chatMessage)) {
                mUploading.add(chatMessage);
                uploadAndDispatchMessage(chatMessage);
            } else {
                // Any other state, for example attachment status 8 with message status 3, just
                // runs the queues.
                tick();
            }
        } else {
            tick();
        }
    }

    /**
     * Sube el adjunto del mensaje y luego lo despacha. Si no se pudo subir,
     * el mensaje queda pendiente para dispatchPendingUpload.
     *
     * @param chatMessage el mensaje.
     */
    protected void uploadAndDispatchMessage(ChatMessage chatMessage) {
        // Removal happens after dispatch, so a nested dispatch of the same message cannot start a
        // second upload.
        if (mTransferInterface == null || !mTransferInterface.uploadAttachment(chatMessage))
            mPendingUpload.add(chatMessage);
        else
            dispatch(chatMessage);
        mUploading.remove(chatMessage);
    }


    /**
     * Define si puede enviarse
     *
     * @param chatMessage el ChatMessage
     * @return true si se pueden enviar
     */
    private boolean isMessageReadyToSend(ChatMessage chatMessage) {
        return chatMessage.getAttachmentStatus() == 8 &&
                (chatMessage.getChatMessageStatus() == 1 ||
                        chatMessage.getChatMessageStatus() == 2);
    }
    //endregion


    //region Init
    private void onInitStart() {
        // Clearing the flags forces a full tick over all three queues before the database is read.
        onInit = true;
        askPendingConversation = false;
        askPendingUpload = false;
        askDataBaseReady = false;
        tick();
    }

    private void getMessagesFromDatabase() {
        // Solo durante el inicio, una vez revisadas las tres colas, se recuperan los pendientes de la base
        if (askDataBaseReady && askPendingConversation && askPendingUpload && onInit && mSending.isEmpty()) {
            askPendingConversation = false;
            askPendingUpload = false;
            askDataBaseReady = false;
            onInit = false;
            ArrayList<ChatMessage> messages = mTransferInterface.getPendingFromDatabase();
            if (!messages.isEmpty()) {
                for (ChatMessage message : messages)
                    if (!mSending.contains(message)) dispatch(message);
            }
        }
    }
    //endregion

    public interface ITransfer {
        /**
         * Any false return leaves the message queued for a later tick.
         */
        boolean isConversationReady(ChatMessage chatMessage);

        boolean uploadAttachment(ChatMessage chatMessage);

        boolean send(ChatMessage chatMessage);

        ArrayList<ChatMessage> getPendingFromDatabase();
    }
}
