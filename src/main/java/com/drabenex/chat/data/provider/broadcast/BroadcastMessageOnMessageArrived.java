/*
 * Wraps one arrived chat message, fixed at construction, so that execute hands it to the
 * listener's onMessageArrived.
 */
package com.drabenex.chat.data.provider.broadcast;

import com.drabenex.chat.data.ChatMessage;

public class BroadcastMessageOnMessageArrived extends BroadcastMessage {

    private final ChatMessage mData;

    public BroadcastMessageOnMessageArrived(ChatMessage data) {
        mData = data;
    }

    @Override
    public void execute(IBroadcastListener listener) {
        listener.onMessageArrived(mData);
    }
}
