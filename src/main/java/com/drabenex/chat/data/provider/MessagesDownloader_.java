/*
 * Subclass of MessagesDownloader that fills its context and helper fields before afterInject, and
 * runs download and downloadPending as BackgroundExecutor tasks.
 */
package com.drabenex.chat.data.provider;

import android.content.Context;

import com.drabenex.chat.ChatEngine_;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.db.DataBaseHelper_;
import com.drabenex.chat.security.PermissionHelper_;

import org.androidannotations.api.BackgroundExecutor;

public final class MessagesDownloader_
        extends MessagesDownloader {
    private Context context;

    private MessagesDownloader_(Context context) {
        this.context = context;
        init_();
    }

    /**
     * Returns a new instance on each call.
     */
    public static MessagesDownloader_ getInstance_(Context context) {
        return new MessagesDownloader_(context);
    }

    private void init_() {
        // The fields are filled first; afterInject then creates the queue.
        mContext = context;
        mChatEngine = ChatEngine_.getInstance_(context);
        mDataBaseHelper = DataBaseHelper_.getInstance_(context);
        mPermissionHelper = PermissionHelper_.getInstance_(context);
        afterInject();
    }

    @Override
    public void download(final ChatMessage chatMessage) {
        // Both tasks share one serial name, so a download and a queue pass never overlap. The
        // resume call inside download queues its pass behind the current task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "ONE_DOWNLOAD_AT_THE_TIME") {
            public void execute() {
                try {
                    superDownload(chatMessage);
                } catch (Throwable e) {
                    // Failures go to the default uncaught-exception handler rather than vanishing
                    // in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void downloadPending(final boolean askPendingInDatabase) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "ONE_DOWNLOAD_AT_THE_TIME") {
            public void execute() {
                try {
                    superDownloadPending(askPendingInDatabase);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * These helpers reach the base methods, since calling the overrides here would only queue
     * another task.
     */
    private void superDownload(ChatMessage chatMessage) {
        super.download(chatMessage);
    }

    private void superDownloadPending(boolean askPendingInDatabase) {
        super.downloadPending(askPendingInDatabase);
    }
}
