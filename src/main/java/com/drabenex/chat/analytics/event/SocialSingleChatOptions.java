/*
 * Records an action taken in the single-chat options, with the friendship flag, the action name
 * and the referral. Instances come from the nested Builder, which takes the action and the flag up
 * front and requires a referral before build.
 */
package com.drabenex.chat.analytics.event;

import com.drabenex.chat.analytics.ChatUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class SocialSingleChatOptions extends BaseEvent {

    /**
     * Package-private, so code outside the package has to go through the Builder.
     */
    SocialSingleChatOptions(boolean hadFriendshipOnStart, String action, String referral) {
        setBooleanAttribute("is_friend", hadFriendshipOnStart);
        attributes.add("action", action);
        attributes.add("referral", referral);
    }

    @Override
    public UserInfoKey getEventName() {
        return ChatUserInfoKeys.SOCIAL_SINGLE_CHAT_OPTIONS;
    }

    public static class Builder {
        private String referral;
        private String action;
        /**
         * Set only from a primitive argument, so it is never null when build unboxes it.
         */
        private Boolean isFriend;

        public Builder(String action, boolean isFriend) {
            this.action = action;
            this.isFriend = isFriend;
        }

        /**
         * Throws IllegalArgumentException when neither fromChatList nor fromChatWindow has been
         * called.
         */
        private void assertReferralPresent() {
            if (referral == null) {
                throw new IllegalArgumentException("Se requieren el referral");
            }
        }

        public SocialSingleChatOptions build() {
            // chequear que referral sea not null
            assertReferralPresent();

            return new SocialSingleChatOptions(isFriend, action, referral);
        }

        /**
         * The referral setters overwrite each other, so the last one called before build wins.
         */
        public Builder fromChatList() {
            referral = "chat_list";
            return this;
        }

        public Builder fromChatWindow() {
            referral = "chat_window";
            return this;
        }
    }
}
