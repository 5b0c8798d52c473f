/*
 * Wraps a message the user has just sent; execute passes it, as stored, to the listener's
 * onUserSentAMessage.
 */
package com.drabenex.chat.data.provider.broadcast;

import com.drabenex.chat.data.ChatMessage;

public class BroadcastMessageUserSentAMessage extends BroadcastMessage {

    private final ChatMessage mData;

    public BroadcastMessageUserSentAMessage(ChatMessage data) {
        mData = data;
    }

    @Override
    public void execute(IBroadcastListener listener) {
        listener.onUserSentAMessage(mData);
    }
}
