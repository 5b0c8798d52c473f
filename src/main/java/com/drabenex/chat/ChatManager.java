package com.drabenex.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.identity.BaseContact;
import com.drabenex.chat.data.provider.ContactsManager;
import com.drabenex.chat.data.provider.ConversationsManager;
import com.drabenex.chat.data.provider.XMPPChatDataSource;
import com.drabenex.chat.data.provider.broadcast.BroadcastMessage;
import com.drabenex.chat.data.provider.broadcast.DefaultBroacastListener;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.ui.ChatActivity;
import com.drabenex.chat.ui.ChatListFragment;
import com.drabenex.chat.ui.NewConversationActivity;
import com.drabenex.chat.ui.settings.ChatSettingsActivity_;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventFrom;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * The chat as the game sees it: logs the chat in once the game has a session, opens conversations, and keeps the
 * chat badge (conversations with unread messages) up to date.
 */
public class ChatManager {

    private static final String TAG = "CHAT";

    private static final String BADGE_KEY = "chat_badge";

    Context mContext;

    ChatEngine mChatEngine;

    XMPPChatDataSource mXMPPChatDataSource;

    ConversationsManager mConversationsManager;

    ContactsManager mContactsManager;

    CredentialsManager mCredentialsManager;

    NotificationBadgeManager mNotificationBadgeManager;

    private IChatEventCallback mChatEventCallback;

    private long mLoggedInUserId;

    /**
     * Told of each message that arrives from another user, with the unread messages of its conversation.
     */
    public interface IChatEventCallback {
        void updateBadge(int messageAlerts);
    }

    protected void afterInject() {
        mChatEngine.register(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                ((BroadcastMessage) data).execute(new DefaultBroacastListener() {
                    @Override
                    public void onConversationUpdated(Conversation conversation) {
                        updateBadge();
                    }

                    @Override
                    public void onConversationsUpdated(ArrayList<Conversation> conversations) {
                        updateBadge();
                    }

                    @Override
                    public void onConversationDeleted(Conversation conversation) {
                        updateBadge();
                    }

                    @Override
                    public void onMessageArrived(ChatMessage message) {
                        onChatMessageArrived(message);
                    }
                });
            }
        });
    }

    //region SESSION
    //------------------------------------------------------------------------------------------------------------------------------

    /**
     * The game's screens call this when they resume: the chat logs in with the game's session, or reconnects.
     */
    public void onGameResume() {
        logIn();
        updateBadge();
    }

    public void logOut() {
        mLoggedInUserId = 0;
        mChatEngine.userDidLogOut();
        mNotificationBadgeManager.setNotifications(getBadgeKey(), 0);
    }

    private void logIn() {
        Long userId = mCredentialsManager.getUserId();
        if (mCredentialsManager.getCookie() == null || userId == null || userId == 0) {
            return;
        }
        if (userId == mLoggedInUserId) {
            mXMPPChatDataSource.onConnectionRestored();
            return;
        }
        mLoggedInUserId = userId;
        mChatEngine.init();
        try {
            mXMPPChatDataSource.logIn();
        } catch (Exception e) {
            mLoggedInUserId = 0;
            CLogger.e(TAG, "No se pudo conectar el chat", e);
        }
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion

    //region BADGE
    //------------------------------------------------------------------------------------------------------------------------------
    public String getBadgeKey() {
        return BADGE_KEY;
    }

    public void setChatEventCallback(IChatEventCallback chatEventCallback) {
        mChatEventCallback = chatEventCallback;
    }

    public int getUnreadConversations() {
        int unread = 0;
        for (Conversation conversation : mConversationsManager.getAllConversations().values()) {
            if (conversation.getUnreadMessages() > 0) {
                unread++;
            }
        }
        return unread;
    }

    public int getUnreadMessagesWith(long userId) {
        Conversation conversation = mConversationsManager.getConversationWith(userId);
        return conversation != null ? conversation.getUnreadMessages() : 0;
    }

    private void updateBadge() {
        mNotificationBadgeManager.setNotifications(getBadgeKey(), getUnreadConversations());
    }

    private void onChatMessageArrived(ChatMessage message) {
        updateBadge();
        if (mChatEventCallback != null && message != null && !message.isMine()
                && message.getType() != ChatMessageType.HAS_MORE && message.getSender() != null) {
            mChatEventCallback.updateBadge(getUnreadMessagesWith(message.getSender().getDrabenexId()));
        }
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion

    //region NAVIGATION
    //------------------------------------------------------------------------------------------------------------------------------
    public Fragment getConversationsList() {
        return ChatListFragment.getNewFragment();
    }

    public ChatEventFrom getChatListEventFrom() {
        return ChatEventFrom.CHAT_LIST;
    }

    public void goChatWith(UserDTO user, Activity activity, ChatEventFrom from) {
        openChatWith(mContactsManager.getContact(user), activity, from, null);
    }

    public void goChatWith(long userId, Activity activity, ChatEventFrom from) {
        openChatWith(mContactsManager.getContact(userId), activity, from, null);
    }

    public void goChatWith(Activity activity, long conversationId, ChatEventFrom from) {
        startChat(activity, conversationId, from, null);
    }

    /**
     * Opens the chat with a contact, where the forwarded messages are sent; {@code extraKey} marks the intent.
     */
    public void goChatFromForward(long contactId, Activity activity, ChatEventFrom from, String extraKey) {
        openChatWith(mContactsManager.getContact(contactId), activity, from, extraKey);
    }

    /**
     * Shares an image or video that another app sent (ACTION_SEND): the user picks the conversation.
     */
    public void goToCreateConversation(Activity activity, Intent intent) {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        Intent newConversation = NewConversationActivity.getIntent(activity, uri);
        newConversation.putExtra("from_share", true);
        newConversation.putExtra("control_is_blocked_user", true);
        if (intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
            newConversation.putExtra("extra_text", intent.getStringExtra(Intent.EXTRA_TEXT));
        }
        activity.startActivity(newConversation);
    }

    public void goToAutodownloadSettings(Activity activity) {
        activity.startActivity(new Intent(activity, ChatSettingsActivity_.class));
    }

    private void openChatWith(BaseContact contact, Activity activity, ChatEventFrom from, String extraKey) {
        logIn();
        Conversation conversation = mConversationsManager.getConversationWith(contact.getDrabenexId());
        if (conversation == null) {
            conversation = mConversationsManager.createConversationWith(contact);
        }
        if (conversation == null) {
            CLogger.e(TAG, "No se pudo abrir la conversación con " + contact.getDrabenexId());
            return;
        }
        startChat(activity, conversation.getConversationID(), from, extraKey);
    }

    private void startChat(Activity activity, long conversationId, ChatEventFrom from, String extraKey) {
        Intent intent = ChatActivity.getIntent(activity, conversationId, from);
        if (extraKey != null) {
            intent.putExtra(extraKey, true);
        }
        activity.startActivity(intent);
    }
    //------------------------------------------------------------------------------------------------------------------------------
    //endregion
}
