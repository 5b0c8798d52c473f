/*
 * Records a click on loading previous messages. The conversation type label comes from the parent
 * constructor, and the event name is the matching click key.
 */
package com.drabenex.chat.analytics.event;

import com.drabenex.chat.analytics.ChatUserInfoKeys;
import com.drabenex.chat.data.ConversationType;
import com.drabenex.useranalytics.UserInfoKey;

public class SocialClickLoadPreviousMessagesEvent extends ButtonClickEvent {

    public SocialClickLoadPreviousMessagesEvent(ConversationType conversationType) {
        super(conversationType);
    }

    @Override
    public UserInfoKey getEventName() {
        return ChatUserInfoKeys.SOCIAL_CLICK_LOAD_PREVIOUS_MESSAGES;
    }
}
