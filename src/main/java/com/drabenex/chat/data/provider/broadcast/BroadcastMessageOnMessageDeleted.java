/*
 * Carries either a single deleted message or a list of them, and execute picks the listener
 * overload by which field is set.
 */
package com.drabenex.chat.data.provider.broadcast;

import com.drabenex.chat.data.ChatMessage;

import java.util.ArrayList;

/**
 * One deleted message, or a list of them.
 */
public class BroadcastMessageOnMessageDeleted extends BroadcastMessage {

    private ChatMessage mMessage;

    private ArrayList<ChatMessage> mMessages;

    public BroadcastMessageOnMessageDeleted(ChatMessage message) {
        mMessage = message;
    }

    public BroadcastMessageOnMessageDeleted(ArrayList<ChatMessage> messages) {
        mMessages = messages;
    }

    @Override
    public void execute(IBroadcastListener listener) {
        // The list wins when present; built from a null list, execute falls back to the
        // single-message overload with a null message.
        if (mMessages != null) {
            listener.onMessageDeleted(mMessages);
        } else {
            listener.onMessageDeleted(mMessage);
        }
    }
}
