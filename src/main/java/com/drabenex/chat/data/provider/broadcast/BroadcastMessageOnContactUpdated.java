/*
 * Event that carries one contact. execute passes that same object to the listener's
 * onContactUpdated.
 */
package com.drabenex.chat.data.provider.broadcast;

import com.drabenex.chat.data.identity.BaseContact;

public class BroadcastMessageOnContactUpdated extends BroadcastMessage {

    private final BaseContact mData;

    public BroadcastMessageOnContactUpdated(BaseContact data) {
        mData = data;
    }

    @Override
    public void execute(IBroadcastListener listener) {
        listener.onContactUpdated(mData);
    }
}
