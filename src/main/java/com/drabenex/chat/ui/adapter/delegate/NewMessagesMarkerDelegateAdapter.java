/*
 * Creates the new-messages marker row and fills it from a ChatMessage item; no callbacks are
 * attached.
 */
package com.drabenex.chat.ui.adapter.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.ui.Listable;
import com.drabenex.chat.ui.adapter.item.NewMessagesMarkerListItem;

public class NewMessagesMarkerDelegateAdapter implements DelegateAdapterRecycler {
    @Override
    public View createView(ViewGroup parent) {
        return new NewMessagesMarkerListItem(parent.getContext());
    }

    @Override
    public void populateView(View convertView, Listable item) {
       // Any item that is not a ChatMessage makes this cast throw.
       ChatMessage chatMessage = (ChatMessage) item;
        ((NewMessagesMarkerListItem) convertView).showItem(chatMessage);
    }
}
