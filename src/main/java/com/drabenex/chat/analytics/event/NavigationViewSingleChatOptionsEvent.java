/*
 * Records opening the single-chat options, built only through two factory methods that set the
 * "referral" attribute to the list or the chat window. The implicit constructor adds no referral.
 */
package com.drabenex.chat.analytics.event;

import com.drabenex.chat.analytics.ChatUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class NavigationViewSingleChatOptionsEvent extends BaseEvent {

    public static NavigationViewSingleChatOptionsEvent fromList() {
        return makeNavigationViewWithReferralAttribute("chat_list");
    }

    public static NavigationViewSingleChatOptionsEvent fromMenu() {
        return makeNavigationViewWithReferralAttribute("chat_window");
    }

    /**
     * Reaches the package-private attributes field directly, since both classes share a package.
     */
    private static NavigationViewSingleChatOptionsEvent makeNavigationViewWithReferralAttribute(String referral) {
        NavigationViewSingleChatOptionsEvent event = new NavigationViewSingleChatOptionsEvent();
        event.attributes.add("referral", referral);
        return event;
    }

    @Override
    public UserInfoKey getEventName() {
        return ChatUserInfoKeys.NAVIGATION_VIEW_SINGLE_CHAT_OPTIONS;
    }
}
