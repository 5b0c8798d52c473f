/*
 * Subclass of MessagesDispatcher that posts each tick to the main thread through a Handler, and
 * runs each send, upload or conversation pass as a BackgroundExecutor task. The base class calls
 * these methods on itself, so the overrides also catch its internal calls. A tick's store passes
 * therefore run in the background, and the follow-up ticks they trigger are posted back to the
 * main thread.
 */
package com.drabenex.chat.data.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drabenex.chat.data.ChatMessage;

import org.androidannotations.api.BackgroundExecutor;

public final class MessagesDispatcher_
        extends MessagesDispatcher {
    private Context context;
    /**
     * Bound to the main Looper, so posted tick bodies run on the main thread one after another.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private MessagesDispatcher_(Context context) {
        this.context = context;
        init_();
    }

    /**
     * Builds a new instance on each call, so callers that need one shared dispatcher must keep the
     * reference.
     */
    public static MessagesDispatcher_ getInstance_(Context context) {
        return new MessagesDispatcher_(context);
    }

    private void init_() {
        afterInject();
    }

    @Override
    public void dispatchPendingConversation() {
        // Uses an empty serial string, unlike the named serials of the other tasks here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    superDispatchPendingConversation();
                } catch (Throwable e) {
                    // Errors go to the default uncaught-exception handler instead of being lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void dispatchPendingUpload() {
        // Shares its serial name with uploadAndDispatchMessage, so retries from the queue and
        // fresh uploads run one at a time, in the order they were submitted.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "ONLY_ONE_UPLOAD_AT_A_TIME") {
            public void execute() {
                try {
                    superDispatchPendingUpload();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void dispatchReady() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "ONLY_ONE_READY_AT_A_TIME") {
            public void execute() {
                try {
                    superDispatchReady();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void tick() {
        handler.post(new Runnable() {
            public void run() {
                superTick();
            }
        });
    }

    @Override
    public void tick(final ChatMessage chatMessage) {
        handler.post(new Runnable() {
            public void run() {
                superTick(chatMessage);
            }
        });
    }

    @Override
    public void uploadAndDispatchMessage(final ChatMessage chatMessage) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "ONLY_ONE_UPLOAD_AT_A_TIME") {
            public void execute() {
                try {
                    superUploadAndDispatchMessage(chatMessage);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The posted tasks call these helpers to reach the base logic, since calling the overrides
     * again would only post or queue another task.
     */
    private void superTick(ChatMessage chatMessage) {
        super.tick(chatMessage);
    }

    private void superTick() {
        super.tick();
    }

    private void superDispatchPendingConversation() {
        super.dispatchPendingConversation();
    }

    private void superDispatchPendingUpload() {
        super.dispatchPendingUpload();
    }

    private void superUploadAndDispatchMessage(ChatMessage chatMessage) {
        super.uploadAndDispatchMessage(chatMessage);
    }

    private void superDispatchReady() {
        super.dispatchReady();
    }
}
