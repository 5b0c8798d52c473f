/*
 * Base for button-click events; its constructor records the conversation type label for every
 * subclass.
 */
package com.drabenex.chat.analytics.event;

import com.drabenex.chat.data.ConversationType;

public abstract class ButtonClickEvent extends BaseEvent {
    public ButtonClickEvent(ConversationType conversationType) {
        attributes.add("conversation_type", getConversationTypeStringValue(conversationType));
    }
}
