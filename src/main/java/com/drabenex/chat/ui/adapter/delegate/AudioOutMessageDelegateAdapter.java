/*
 * Builds and fills list rows for outgoing audio messages. The fragment callbacks are set once when
 * a row is created, while the message and the audio player are passed on every bind.
 */
package com.drabenex.chat.ui.adapter.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.ui.IAudioPlayer;
import com.drabenex.chat.ui.IFragmentToListItemCallbacks;
import com.drabenex.chat.ui.Listable;
import com.drabenex.chat.ui.adapter.item.AudioOutMessageListItem;

public class AudioOutMessageDelegateAdapter implements DelegateAdapterRecycler {

    private IFragmentToListItemCallbacks mListener;
    /**
     * Given to the row in populateView rather than in createView.
     */
    private IAudioPlayer mAudioPlayerListener;

    public AudioOutMessageDelegateAdapter(IFragmentToListItemCallbacks listener, IAudioPlayer audioPlayerListener) {
        this.mListener = listener;
        this.mAudioPlayerListener = audioPlayerListener;
    }

    @Override
    public View createView(ViewGroup parent) {
        AudioOutMessageListItem listItem = new AudioOutMessageListItem(parent.getContext());
        // Done at creation only, so a reused row keeps the same callbacks.
        listItem.setListener(mListener);
        return listItem;
    }

    @Override
    public void populateView(View convertView, Listable item) {
        // Any item that is not a ChatMessage makes this cast throw.
        ChatMessage chatMessage = (ChatMessage) item;
        ((AudioOutMessageListItem) convertView).showItem(chatMessage, mAudioPlayerListener);
    }
}
