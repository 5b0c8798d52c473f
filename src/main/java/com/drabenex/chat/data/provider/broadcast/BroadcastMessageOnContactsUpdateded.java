/*
 * Event that carries a list of contacts. execute passes the same list object, not a copy, to the
 * listener's onContactsUpdated.
 */
package com.drabenex.chat.data.provider.broadcast;

import com.drabenex.chat.data.identity.BaseContact;

import java.util.ArrayList;

public class BroadcastMessageOnContactsUpdateded extends BroadcastMessage {

    private final ArrayList<BaseContact> mData;

    public BroadcastMessageOnContactsUpdateded(ArrayList<BaseContact> data) {
        mData = data;
    }

    @Override
    public void execute(IBroadcastListener listener) {
        listener.onContactsUpdated(mData);
    }
}
