/*
 * Tracks chat messages whose attachments wait to be downloaded and runs each download through a
 * DownloadInterface once storage permission is held. downloadMessage accepts messages in
 * attachment status 6, checks permission and queues them. downloadPending retries the queue and
 * drops entries that succeed or have already reached status 8. On init it also merges the database
 * backlog. Without an Activity to ask from, the permission request waits until
 * setPermissionsContext supplies one, and denial cancels every queued download.
 */
package com.drabenex.chat.data.provider;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.drabenex.chat.ChatEngine;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.db.DataBaseHelper;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessageOnMessagesUpdated;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.security.PermissionHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Mantiene la cola de ChatMessages pendientes de descarga y pide el permiso de almacenamiento cuando hace falta.
 */
public class MessagesDownloader {

    ChatEngine mChatEngine;

    DataBaseHelper mDataBaseHelper;

    PermissionHelper mPermissionHelper;

    Context mContext;
    private ArrayList<ChatMessage> mPendingDownload;
    private DownloadInterface mDownloadInterface;
    /**
     * True while a permission request awaits the user's answer, so a deferred request is not
     * recorded meanwhile.
     */
    boolean mWaitingResponsePermissions;
    /**
     * Set when permission is missing and no Activity was available. downloadMessage then skips the
     * check, and setPermissionsContext replays it.
     */
    private boolean mWaitingForAskPermissions;
    private Activity mPermissionsContext;


    protected void afterInject() {
        mPendingDownload = new ArrayList<ChatMessage>();
    }

    public ArrayList<ChatMessage> cancelAll() {
        // The copy survives the clear and is returned for the update broadcast. Each copied
        // message is marked status 7 and saved.
        ArrayList<ChatMessage> messages = new ArrayList<>();
        messages.addAll(mPendingDownload);
        synchronized (mPendingDownload) {
            mPendingDownload.clear();
            for (ChatMessage message : messages) {
                message.setAttachmentStatus(7);
                mDataBaseHelper.setChatMessage(message);
            }
        }
        return messages;
    }

    public void connect() {
        resume();
    }

    protected void download(ChatMessage chatMessage) {
        CLogger.i("DOWNLOADER", "Descargando mensaje: " + chatMessage.getId());
        // A failed download, or one with no interface set, is queued again, and resume then
        // retries the whole queue.
        if (mDownloadInterface == null || !mDownloadInterface.download(chatMessage))
            mPendingDownload.add(chatMessage);
        resume();
    }

    /**
     * Se define si el ChatMessage se encuentra disponible para ser descargado.
     *
     * @param chatMessage el ChatMessage
     * @return true si el chatMessage se encuentra disponible para ser descargado
     */
    private boolean isMessageAvailableForDownloading(ChatMessage chatMessage) {
        return chatMessage != null && chatMessage.getAttachmentStatus() == 6;
    }

    /**
     * Recibe un ChatMessage y si lo puede descargar lo hace
     *
     * @param chatMessage El mensaje a Bajar
     */
    public void downloadMessage(ChatMessage chatMessage) {
        if (isMessageAvailableForDownloading(chatMessage)) {
            if (!mWaitingForAskPermissions)
                checkPermissions(chatMessage);

            // The message is queued only after the permission check. So when permission is already
            // held, checkPermissions finds it absent and calls download directly instead of
            // resume.
            synchronized (mPendingDownload) {
                mPendingDownload.add(chatMessage);
            }
        }
    }

    private void checkPermissions(final ChatMessage chatMessage) {
        if (mPermissionHelper.checkPermissions(mContext, PermissionHelper.FeatureWithPermission.STORAGE)) {
            mWaitingForAskPermissions = false;
            if (mPendingDownload.contains(chatMessage))
                resume();
            else
                download(chatMessage);
        } else {
            mWaitingForAskPermissions = false;
            if (mPermissionsContext != null) {
                mWaitingResponsePermissions = true;
                // mPermissionsContext must be an AppCompatActivity for this cast. A denial cancels
                // the whole queue, not just this message.
                mPermissionHelper.executeWithPermissions((AppCompatActivity) mPermissionsContext, PermissionHelper.FeatureWithPermission.STORAGE, 110, 130, new PermissionHelper.IOnPermissionsResponse() {
                    @Override
                    public void onPermissionGranted() {
                        download(chatMessage);
                        mWaitingResponsePermissions = false;
                    }

                    @Override
                    public void onPermissionDenied() {
                        mChatEngine.broadcast(new BroadcastMessageOnMessagesUpdated(cancelAll()));
                        mWaitingResponsePermissions = false;
                    }

                });
            } else if (!mWaitingResponsePermissions) {
                mWaitingForAskPermissions = true;
            }
        }
    }

    /**
     * Si hay permiso de almacenamiento intenta descargar los mensajes pendientes.
     *
     * @param askPendingInDatabase si al terminar se deben buscar pendientes en la base de datos
     */
    protected void downloadPending(boolean askPendingInDatabase) {
        if (mPermissionHelper.checkPermissions(mContext, PermissionHelper.FeatureWithPermission.STORAGE)) {
            synchronized (mPendingDownload) {
                for (Iterator<ChatMessage> it = mPendingDownload.iterator(); it.hasNext(); ) {
                    ChatMessage chatMessage = it.next();
                    CLogger.i("DOWNLOADER", "Descargando mensaje: " + chatMessage.getId());
                    // An entry stays queued unless its download reports success or its status is
                    // already 8.
                    if ((mDownloadInterface != null && isMessageAvailableForDownloading(chatMessage) && mDownloadInterface.download(chatMessage)) || chatMessage.getAttachmentStatus() == 8)
                        it.remove();
                }
            }
            // resume passes false, so the backlog fetch stays a single pass started by init.
            // Without permission, neither the queue nor the database is touched.
            if (askPendingInDatabase)
                onResumePendingFinished();
        }
    }

    public void init(DownloadInterface downloadInterface) {
        mDownloadInterface = downloadInterface;
        downloadPending(true);
    }

    private void onResumePendingFinished() {
        ArrayList<ChatMessage> messages = mDownloadInterface.getPendingFromDatabase();
        if (!messages.isEmpty()) {
            for (ChatMessage message : messages)
                if (!mPendingDownload.contains(message)) mPendingDownload.add(message);
        }
        resume();
    }

    private void resume() {
        if (!mPendingDownload.isEmpty())
            downloadPending(false);
    }

    public void setPermissionsContext(Activity permissionsContext) {
        mPermissionsContext = permissionsContext;
        if (mPermissionsContext != null && mWaitingForAskPermissions && !mPendingDownload.isEmpty()) {
            // Replays the deferred check using the oldest queued message.
            checkPermissions(mPendingDownload.get(0));
        }
    }

    public interface DownloadInterface {
        ArrayList<ChatMessage> getPendingFromDatabase();

        boolean download(ChatMessage message);
    }

}
