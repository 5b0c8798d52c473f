/*
 * Records forwarding messages. The parent constructor derives the item count and combined message
 * type from the list, and this class adds the forward event name.
 */
package com.drabenex.chat.analytics.event;

import com.drabenex.chat.analytics.ChatUserInfoKeys;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.useranalytics.UserInfoKey;

import java.util.ArrayList;

public class SocialForwardMessagesEvent extends MultipleMessagesEvent {

    public SocialForwardMessagesEvent(ArrayList<ChatMessage> chatMessages) {
        super(chatMessages);
    }

    @Override
    public UserInfoKey getEventName() {
        return ChatUserInfoKeys.SOCIAL_FORWARD_MESSAGE;
    }
}
