/*
 * Records opening the chat list, with its referral, unread conversation count and total
 * conversation count.
 */
package com.drabenex.chat.analytics.event;

import com.drabenex.chat.analytics.ChatUserInfoKeys;
import com.drabenex.gamescommon.analyticsevent.ChatEvent;
import com.drabenex.useranalytics.UserInfoKey;

public class NavigationViewChatsEvent extends BaseEvent {

    public NavigationViewChatsEvent(ChatEvent.ChatEventFrom referral, int totalConversationsAmount, int unreadConversationsAmount) {
        // Unlike the single-chat event, a null referral here throws a NullPointerException.
        attributes.add("referral", referral.toString());
        attributes.add("conversations_unread", unreadConversationsAmount);
        // The total count is stored as "active_conversations".
        attributes.add("active_conversations", totalConversationsAmount);
    }

    @Override
    public UserInfoKey getEventName() {
        return ChatUserInfoKeys.NAVIGATION_VIEW_CHATS;
    }
}
