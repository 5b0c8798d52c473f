/*
 * Lazily created singleton subclass of ConversationsManager that wires its context and
 * collaborators from other singletons and runs markConversationAsRead on a background executor.
 * The instance is built once from the application context, so later calls ignore their argument.
 */
package com.drabenex.chat.data.provider;

import android.content.Context;

import com.drabenex.chat.ChatEngine_;
import com.drabenex.chat.data.db.DataBaseHelper_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConversationsManager_
    extends ConversationsManager
{

    private static ConversationsManager_ instance_;
    private Context context_;

    private ConversationsManager_(Context context) {
        context_ = context;
    }

    public static ConversationsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ConversationsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * mContactsManager comes from the same ContactsManager_ singleton used elsewhere, so every
     * contact provider built on this manager shares one contact cache.
     */
    private void init_() {
        mContext = context_;
        mDataBaseHelper = DataBaseHelper_.getInstance_(context_);
        mXmppChatDataSource = XMPPChatDataSource_.getInstance_(context_);
        mChatEngine = ChatEngine_.getInstance_(context_);
        mContactsManager = ContactsManager_.getInstance_(context_);
    }

    @Override
    public void markConversationAsRead() {
        // Returns at once; the read-marking runs later on a background thread, and callers cannot
        // wait for it to finish.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ConversationsManager_.super.markConversationAsRead();
                } catch (Throwable e) {
                    // Throwables are forwarded to the default uncaught-exception handler so
                    // failures are not lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }


}
