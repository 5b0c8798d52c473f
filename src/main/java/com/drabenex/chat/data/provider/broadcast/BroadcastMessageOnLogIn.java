/*
 * Event with no data. execute calls the listener's onLogIn.
 */
package com.drabenex.chat.data.provider.broadcast;

public class BroadcastMessageOnLogIn extends BroadcastMessage {

    @Override
    public void execute(IBroadcastListener listener) {
        listener.onLogIn();
    }
}
