/*
 * Event that carries a changed conversation. execute passes that same object to the listener's
 * onConversationUpdated.
 */
package com.drabenex.chat.data.provider.broadcast;

import com.drabenex.chat.data.channel.Conversation;

public class BroadcastMessageOnConversationUpdated extends BroadcastMessage {

    private final Conversation mData;

    public BroadcastMessageOnConversationUpdated(Conversation data) {
        mData = data;
    }

    @Override
    public void execute(IBroadcastListener listener) {
        listener.onConversationUpdated(mData);
    }
}
