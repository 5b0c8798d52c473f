/*
 * Wraps a batch of changed chat messages and, when executed, passes that same list object to the
 * listener's onMessagesUpdated.
 */
package com.drabenex.chat.data.provider.broadcast;

import com.drabenex.chat.data.ChatMessage;

import java.util.ArrayList;

public class BroadcastMessageOnMessagesUpdated extends BroadcastMessage {

    private final ArrayList<ChatMessage> mData;

    public BroadcastMessageOnMessagesUpdated(ArrayList<ChatMessage> data) {
        mData = data;
    }

    @Override
    public void execute(IBroadcastListener listener) {
        listener.onMessagesUpdated(mData);
    }
}
