/*
 * Wraps one changed chat message; execute passes it to the listener's onMessageUpdated, the
 * single-message counterpart of onMessagesUpdated.
 */
package com.drabenex.chat.data.provider.broadcast;

import com.drabenex.chat.data.ChatMessage;

public class BroadcastMessageOnMessageUpdated extends BroadcastMessage {

    private final ChatMessage mData;

    public BroadcastMessageOnMessageUpdated(ChatMessage data) {
        mData = data;
    }

    @Override
    public void execute(IBroadcastListener listener) {
        listener.onMessageUpdated(mData);
    }
}
