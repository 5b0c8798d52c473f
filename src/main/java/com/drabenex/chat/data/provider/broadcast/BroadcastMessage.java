package com.drabenex.chat.data.provider.broadcast;

/**
 * An event of the chat engine: it calls the listener method that matches it.
 */
public abstract class BroadcastMessage {

    public abstract void execute(IBroadcastListener listener);
}
