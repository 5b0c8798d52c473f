package com.drabenex.chat.data.db;

/**
 * A message with the same remote id is already stored in its conversation.
 */
public class MessageDBOAlreadyExistsException extends RuntimeException {

    private final MessageDBO mMessage;

    public MessageDBOAlreadyExistsException(MessageDBO message) {
        mMessage = message;
    }

    public MessageDBO getMessageDBO() {
        return mMessage;
    }
}
