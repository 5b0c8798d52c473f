/*
 * Builds and binds rows for incoming video messages. createView sets two listeners on each new
 * row, the fragment callbacks and the video player, so a reused row keeps both. populateView then
 * passes only the ChatMessage.
 */
package com.drabenex.chat.ui.adapter.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.ui.IFragmentToListItemCallbacks;
import com.drabenex.chat.ui.IVideoPlayer;
import com.drabenex.chat.ui.Listable;
import com.drabenex.chat.ui.adapter.item.VideoInMessageListItem;
import com.drabenex.tools.imageloader.MemoryCacheV2;

public class VideoInMessageDelegateAdapter implements DelegateAdapterRecycler {

    private IFragmentToListItemCallbacks mListener;
    private MemoryCacheV2 mMemoryCacheV2;
    private IVideoPlayer mVideoPlayerListener;

    /**
     * All three arguments are stored exactly as given, with no null checks.
     */
    public VideoInMessageDelegateAdapter(IFragmentToListItemCallbacks listener, MemoryCacheV2 memoryCacheV2,
                                         IVideoPlayer videoPlayerListener) {
        this.mListener = listener;
        this.mMemoryCacheV2 = memoryCacheV2;
        this.mVideoPlayerListener = videoPlayerListener;
    }

    @Override
    public View createView(ViewGroup parent) {
        VideoInMessageListItem videoMessage = new VideoInMessageListItem(parent.getContext());
        videoMessage.setListener(mListener);
        // Unlike the audio delegates, the player is attached once here rather than on every bind.
        videoMessage.setVideoListener(mVideoPlayerListener);
        return videoMessage;
    }

    @Override
    public void populateView(View convertView, Listable item) {
        // Throws ClassCastException for any item that is not a ChatMessage, so only message items
        // may be routed here.
        ChatMessage chatMessage = (ChatMessage) item;
        ((VideoInMessageListItem) convertView).showItem(chatMessage);
    }
}
