/*
 * Builds and binds rows for incoming image messages. The fragment callbacks are set once when each
 * row is created, and every bind passes only the ChatMessage.
 */
package com.drabenex.chat.ui.adapter.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.ui.IFragmentToListItemCallbacks;
import com.drabenex.chat.ui.Listable;
import com.drabenex.chat.ui.adapter.item.ImageInMessageListItem;

public class ImageInDelegateAdapter implements DelegateAdapterRecycler {

    /**
     * Shared by every row this delegate creates.
     */
    private IFragmentToListItemCallbacks mListener;

    public ImageInDelegateAdapter(IFragmentToListItemCallbacks listener) {
        super();
        mListener = listener;
    }

    @Override
    public View createView(ViewGroup parent) {
        ImageInMessageListItem imageInMessage = new ImageInMessageListItem(parent.getContext());
        // Set at creation only, so a reused row keeps these callbacks.
        imageInMessage.setListener(mListener);
        return imageInMessage;
    }

    @Override
    public void populateView(View convertView, Listable item) {
        // Throws ClassCastException for any item that is not a ChatMessage.
        ChatMessage chatMessage = (ChatMessage) item;
        ((ImageInMessageListItem) convertView).showItem(chatMessage);
    }
}
