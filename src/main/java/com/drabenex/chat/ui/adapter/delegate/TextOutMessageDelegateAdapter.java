/*
 * Builds and binds rows for outgoing text messages, passing the fragment callbacks into the row's
 * constructor instead of through a setter.
 */
package com.drabenex.chat.ui.adapter.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.ui.IFragmentToListItemCallbacks;
import com.drabenex.chat.ui.Listable;
import com.drabenex.chat.ui.adapter.item.TextOutMessageListItem;

public class TextOutMessageDelegateAdapter implements DelegateAdapterRecycler {

    /**
     * Package-private field, given to each row as it is created.
     */
    IFragmentToListItemCallbacks fragmentToListItemCallbacks;

    public TextOutMessageDelegateAdapter(IFragmentToListItemCallbacks listener) {
        this.fragmentToListItemCallbacks = listener;
    }

    @Override
    public View createView(ViewGroup parent) {
        return new TextOutMessageListItem(parent.getContext(), fragmentToListItemCallbacks);
    }

    @Override
    public void populateView(View convertView, Listable item) {
        // Only the message is passed on bind; the callbacks were already fixed at creation. A
        // non-ChatMessage item makes the cast throw.
        ChatMessage chatMessage = (ChatMessage) item;
        ((TextOutMessageListItem) convertView).showItem(chatMessage);
    }

}
