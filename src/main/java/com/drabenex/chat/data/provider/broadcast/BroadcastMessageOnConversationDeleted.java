/*
 * Event that carries a deleted conversation. execute passes that same object to the listener's
 * onConversationDeleted.
 */
package com.drabenex.chat.data.provider.broadcast;

import com.drabenex.chat.data.channel.Conversation;

public class BroadcastMessageOnConversationDeleted extends BroadcastMessage {

    private final Conversation mData;

    public BroadcastMessageOnConversationDeleted(Conversation data) {
        mData = data;
    }

    @Override
    public void execute(IBroadcastListener listener) {
        listener.onConversationDeleted(mData);
    }
}
