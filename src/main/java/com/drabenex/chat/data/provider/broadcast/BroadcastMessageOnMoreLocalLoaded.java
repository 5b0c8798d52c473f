/*
 * Carries the messages of a further local load and, on execute, passes that same list to the
 * listener's onUserLoadedMoreLocalMessages.
 */
package com.drabenex.chat.data.provider.broadcast;

import com.drabenex.chat.data.ChatMessage;

import java.util.ArrayList;

public class BroadcastMessageOnMoreLocalLoaded extends BroadcastMessage {

    private final ArrayList<ChatMessage> mData;

    public BroadcastMessageOnMoreLocalLoaded(ArrayList<ChatMessage> data) {
        mData = data;
    }

    @Override
    public void execute(IBroadcastListener listener) {
        listener.onUserLoadedMoreLocalMessages(mData);
    }
}
