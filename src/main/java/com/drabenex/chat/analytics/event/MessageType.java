/*
 * Message-type labels used as the "message_type" attribute, plus a mapping from chat message
 * types.
 */
package com.drabenex.chat.analytics.event;

import com.drabenex.chat.data.ChatMessageType;

public enum MessageType {
    AUDIO("audio"),
    VIDEO("video"),
    TEXT("text"),
    IMAGE("image"),
    MULTI("multi"),
    EMPTY("empty"),
    OTHER("other");

    String value;


    MessageType(String value) {
        this.value = value;
    }


    /**
     * Only AUDIO, IMAGE, VIDEO and TEXT map across by name; any other non-null type gives OTHER,
     * so MULTI and EMPTY are never returned here and a null argument throws.
     */
    public static MessageType from(ChatMessageType chatMessageType) {
        return chatMessageType.equals(ChatMessageType.AUDIO) ? AUDIO :
                chatMessageType.equals(ChatMessageType.IMAGE) ? IMAGE :
                        chatMessageType.equals(ChatMessageType.VIDEO) ? VIDEO :
                                chatMessageType.equals(ChatMessageType.TEXT) ? TEXT :
                                        OTHER;
    }
}
