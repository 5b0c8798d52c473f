/*
 * Records sending one message with its friendship flag, source, conversation type label and
 * message type.
 */
package com.drabenex.chat.analytics.event;

import com.drabenex.chat.analytics.ChatUserInfoKeys;
import com.drabenex.chat.data.ConversationType;
import com.drabenex.useranalytics.UserInfoKey;

public class SocialSendMessageEvent extends BaseEvent {

    protected MessageType type = MessageType.EMPTY;

    public SocialSendMessageEvent(MessageSource source, MessageType type, ConversationType conversationType, boolean hadFriendshipOnStart) {
        // Stored as 1 when the users were friends at the start and 0 otherwise.
        setBooleanAttribute("is_friend", hadFriendshipOnStart);

        // The source argument itself must be non-null, or reading its value throws.
        if (source.value != null) {
            attributes.add("source", source.value);
        }

        attributes.add("conversation_type", getConversationTypeStringValue(conversationType));

        // Reads the constructor parameter, which shadows the field of the same name.
        attributes.add("message_type", type.value);
    }

    @Override
    public UserInfoKey getEventName() {
        return ChatUserInfoKeys.SOCIAL_SEND_MESSAGE;
    }

}
