/*
 * Builds and binds rows for outgoing image messages. The fragment callbacks are set once on each
 * new row, and every bind passes the ChatMessage.
 */
package com.drabenex.chat.ui.adapter.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.ui.IFragmentToListItemCallbacks;
import com.drabenex.chat.ui.Listable;
import com.drabenex.chat.ui.adapter.item.ImageOutMessageListItem;

public class ImageOutDelegateAdapter implements DelegateAdapterRecycler {

    /**
     * Overwritten on each createView call, so it refers only to the most recently created row, not
     * to the row being populated.
     */
    private ImageOutMessageListItem mImageOutMessageListItem;
    private IFragmentToListItemCallbacks mListener;

    public ImageOutDelegateAdapter(IFragmentToListItemCallbacks listener) {
        this.mListener = listener;
    }

    @Override
    public View createView(ViewGroup parent) {
        mImageOutMessageListItem = new ImageOutMessageListItem(parent.getContext());
        mImageOutMessageListItem.setListener(mListener);
        return mImageOutMessageListItem;
    }

    @Override
    public void populateView(View convertView, Listable item) {
        // Binding works on the convertView it is given, so it does not depend on the field above.
        ChatMessage chatMessage = (ChatMessage) item;
        ((ImageOutMessageListItem) convertView).showItem(chatMessage);
    }
}
