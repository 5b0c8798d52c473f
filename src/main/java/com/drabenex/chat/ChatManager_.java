package com.drabenex.chat;

import android.content.Context;

import com.drabenex.chat.data.provider.ContactsManager_;
import com.drabenex.chat.data.provider.ConversationsManager_;
import com.drabenex.chat.data.provider.XMPPChatDataSource_;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatManager_
    extends ChatManager
{

    private static ChatManager_ instance_;
    private Context context_;

    private ChatManager_(Context context) {
        context_ = context;
    }

    public static ChatManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ChatManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        mChatEngine = ChatEngine_.getInstance_(context_);
        mXMPPChatDataSource = XMPPChatDataSource_.getInstance_(context_);
        mConversationsManager = ConversationsManager_.getInstance_(context_);
        mContactsManager = ContactsManager_.getInstance_(context_);
        mCredentialsManager = CredentialsManager_.getInstance_(context_);
        mNotificationBadgeManager = NotificationBadgeManager_.getInstance_(context_);
        afterInject();
    }

}
