/*
 * Records opening the new single-chat view, with the count of other conversations stored as
 * "active_conversations".
 */
package com.drabenex.chat.analytics.event;

import com.drabenex.chat.analytics.ChatUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class NavigationViewNewSingleChatEvent extends BaseEvent {

    public NavigationViewNewSingleChatEvent(int otherConversationsAmount) {
        attributes.add("active_conversations", otherConversationsAmount);
    }

    @Override
    public UserInfoKey getEventName() {
        return ChatUserInfoKeys.NAVIGATION_VIEW_NEW_CHAT;
    }
}
