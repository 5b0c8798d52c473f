/*
 * Event that carries a list of conversations. execute passes the same list object, not a copy, to
 * the listener's onConversationsUpdated.
 */
package com.drabenex.chat.data.provider.broadcast;

import com.drabenex.chat.data.channel.Conversation;

import java.util.ArrayList;

public class BroadcastMessageOnConversationsUpdated extends BroadcastMessage {

    private final ArrayList<Conversation> mData;

    public BroadcastMessageOnConversationsUpdated(ArrayList<Conversation> data) {
        mData = data;
    }

    @Override
    public void execute(IBroadcastListener listener) {
        listener.onConversationsUpdated(mData);
    }
}
