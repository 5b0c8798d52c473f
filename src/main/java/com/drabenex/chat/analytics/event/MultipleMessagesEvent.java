/*
 * Summarises a list of chat messages as two attributes: a bucketed count and one combined message
 * type. The constructor feeds each message through processMessage, which updates the running count
 * and type, and then writes both attributes once. Calling processMessage after construction
 * changes the fields but not the recorded attributes.
 */
package com.drabenex.chat.analytics.event;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageType;

import java.util.ArrayList;

public abstract class MultipleMessagesEvent extends BaseEvent {
    /**
     * Number of messages seen so far.
     */
    protected int itemCount;
    /**
     * Chat type of the most recently processed message; null until the first one.
     */
    protected ChatMessageType lastType;
    protected MessageType type = MessageType.EMPTY;

    public MultipleMessagesEvent(ArrayList<ChatMessage> messages) {
        // A null list records no attributes; an empty list records item_count "0" and message_type
        // "empty".
        if (messages != null) {
            for (ChatMessage message : messages) {
                processMessage(message);
            }

            // Counts 0 to 3 are stored exactly; for example 7 gives "4-10" and 12 gives "10+".
            if (itemCount < 4) {
                attributes.add("item_count", String.valueOf(itemCount));
            } else if (itemCount < 11) {
                attributes.add("item_count", "4-10");
            } else {
                attributes.add("item_count", "10+");
            }
            attributes.add("message_type", type.value);
        }
    }

    public void processMessage(ChatMessage message) {
        itemCount += 1;

        if (MessageType.MULTI.equals(message.getType())) {
            lastType = message.getType();
            type = MessageType.MULTI;
        } else if (lastType == null || lastType.equals(message.getType())) {
            lastType = message.getType();
            // once mixed types were seen, the selection stays "multi"
            if (type != MessageType.MULTI) {
                type = MessageType.from(lastType);
            }
        } else if (!lastType.equals(message.getType())) {
            lastType = message.getType();
            type = MessageType.MULTI;
        }
    }
}
