/*
 * Opens the video player activity for a video page, passing the local resource of the message at
 * the page's stored position.
 */
package com.drabenex.chat.ui.adapter;

import android.view.View;

import com.drabenex.chat.ui.VideoViewActivity_;

class GalleryVideoClickListener implements View.OnClickListener {
    final GalleryAdapter adapter;
    final int position;

    GalleryVideoClickListener(GalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The message is looked up when clicked, so it reflects mMessageList at that moment.
        VideoViewActivity_.intent(adapter.mContext)
                .path(adapter.mMessageList.get(position).getLocalResource())
                .start();
    }
}
