/*
 * Builds and fills list rows for incoming audio messages under the create-then-populate contract
 * of DelegateAdapterRecycler. createView attaches the fragment callbacks once per new row, and
 * populateView passes the message and the audio player on every bind.
 */
package com.drabenex.chat.ui.adapter.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.ui.IAudioPlayer;
import com.drabenex.chat.ui.IFragmentToListItemCallbacks;
import com.drabenex.chat.ui.Listable;
import com.drabenex.chat.ui.adapter.item.AudioInMessageListItem;

public class AudioInMessageDelegateAdapter implements DelegateAdapterRecycler {

    private IFragmentToListItemCallbacks mListener;
    /**
     * Handed to the row on each bind, not at creation.
     */
    private IAudioPlayer mAudioPlayerListener;

    public AudioInMessageDelegateAdapter(IFragmentToListItemCallbacks listener,
                                         IAudioPlayer audioPlayerListener) {
        this.mListener = listener;
        this.mAudioPlayerListener = audioPlayerListener;
    }

    @Override
    public View createView(ViewGroup parent) {
        AudioInMessageListItem audioInMessage = new AudioInMessageListItem(parent.getContext());
        // Set only here, so a row that is later rebound to another message keeps these callbacks.
        audioInMessage.setListener(mListener);
        return audioInMessage;
    }

    @Override
    public void populateView(View convertView, Listable item) {
        // Throws ClassCastException for any item that is not a ChatMessage, so only message items
        // may be routed here.
        ChatMessage chatMessage = (ChatMessage) item;
        ((AudioInMessageListItem) convertView).showItem(chatMessage, mAudioPlayerListener);
    }
}
