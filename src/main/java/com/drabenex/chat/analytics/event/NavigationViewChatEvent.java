/*
 * Records opening a chat window, with where it was opened from and how many messages are unread. A
 * null referral is logged with a stack trace and stored as "unknown" instead of failing.
 */
package com.drabenex.chat.analytics.event;

import com.drabenex.chat.analytics.ChatUserInfoKeys;
import com.drabenex.chat.utils.GameBridge;
import com.drabenex.gamescommon.analyticsevent.ChatEvent;
import com.drabenex.useranalytics.UserInfoKey;

public class NavigationViewChatEvent extends BaseEvent {

    public NavigationViewChatEvent(ChatEvent.ChatEventFrom referral, int unreadMessagesQuantity) {
        String referralAsString;
        if (referral == null) {
            // getEventName can be called in the constructor because it only returns a constant.
            GameBridge.logStacktrace("Al crear el evento " + getEventName() + " el atributo referral es null. Se trackea como unknown");
            referralAsString = "unknown";
        } else{
            // Replaces every occurrence of the FRIEND_PROFILE text inside the referral's string
            // with "profile"; other referrals keep their own string.
            referralAsString = referral.toString().replace(ChatEvent.ChatEventFrom.FRIEND_PROFILE.toString(),"profile");
        }
        attributes.add("referral", referralAsString);
        attributes.add("messages_unread", unreadMessagesQuantity);
    }

    @Override
    public UserInfoKey getEventName() {
        return ChatUserInfoKeys.NAVIGATION_VIEW_CHAT_WINDOW;
    }
}
