/*
 * Forwards a click on a video page's layout to the adapter's tap callback as a single tap.
 */
package com.drabenex.chat.ui.adapter;

import android.view.View;

class GalleryTapListener implements View.OnClickListener {
    final GalleryAdapter adapter;

    GalleryTapListener(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.mTap.onSingleTap();
    }
}
