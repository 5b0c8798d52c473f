package com.drabenex.chat;

import android.content.Context;

import com.drabenex.chat.analytics.ChatAnalyticsManager_;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.db.DataBaseHelper_;
import com.drabenex.chat.data.provider.ContactsManager_;
import com.drabenex.chat.data.provider.ConversationsManager_;
import com.drabenex.chat.data.provider.XMPPChatDataSource_;
import com.drabenex.chat.security.PermissionHelper_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

public final class ChatEngine_
    extends ChatEngine
{

    private static ChatEngine_ instance_;
    private Context context_;

    private ChatEngine_(Context context) {
        context_ = context;
    }

    public static ChatEngine_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ChatEngine_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        mXMPPChatDataSource = XMPPChatDataSource_.getInstance_(context_);
        mDataBaseHelper = DataBaseHelper_.getInstance_(context_);
        mContactsManager = ContactsManager_.getInstance_(context_);
        mConversationsManager = ConversationsManager_.getInstance_(context_);
        mChatAnalyticsManager = ChatAnalyticsManager_.getInstance_(context_);
        mPermissionHelper = PermissionHelper_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        afterInject();
    }

    @Override
    public void deleteSelectedMessagesBackground(final ArrayList<ChatMessage> messages, final boolean shouldRemoteDelete) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ChatEngine_.super.deleteSelectedMessagesBackground(messages, shouldRemoteDelete);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
