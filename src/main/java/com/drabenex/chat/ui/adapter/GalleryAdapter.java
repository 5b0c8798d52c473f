/*
 * Pages through chat media messages, building each page as a full-size RelativeLayout whose
 * content depends on the message type: an audio widget, a video thumbnail under a play control, or
 * a zoomable image. Thumbnails and images load asynchronously through Glide into
 * GalleryVideoTarget and GalleryImageTarget. Each page is tagged with its message, which
 * getItemPosition uses to keep or drop pages when the list changes. The listeners read mContext,
 * mMessageList and mTap from the adapter directly.
 */
package com.drabenex.chat.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.drabenex.R;
import com.drabenex.chat.Configuration;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.ui.GalleryFragment;
import com.drabenex.chat.ui.IAudioPlayer;
import com.drabenex.chat.widget.GalleryItemAudio;
import com.drabenex.chat.widget.ImageViewZoom;
import com.drabenex.chat.widget.Preview;

import java.util.ArrayList;

/**
 * Adapter for the gallery.
 */
public class GalleryAdapter extends PagerAdapter {

    Context mContext;
    ArrayList<ChatMessage> mMessageList;
    IAudioPlayer mAudioPlayerListener;
    /**
     * Receives single taps from video pages and zoomable images, and is handed to audio items.
     */
    GalleryFragment.ITapForwarding mTap;
    Preview mPreview;

    /**
     * Constructor.
     */
    public GalleryAdapter(Context c, ArrayList<ChatMessage> messageList, IAudioPlayer audioPlayerListener,
            GalleryFragment.ITapForwarding tap) {
        this.mContext = c;
        this.mMessageList = messageList;
        this.mAudioPlayerListener = audioPlayerListener;
        this.mTap = tap;

        mPreview = new Preview(c);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the RelativeLayout returned by instantiateItem, so the cast holds for
        // pages built here.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A message no longer in the list yields POSITION_NONE, so after notifyDataSetChanged the
        // pager destroys that page; indexOf uses equals, so a message still present keeps its page
        // at its new index.
        ChatMessage msg = (ChatMessage) ((RelativeLayout) object).getTag();
        int position = mMessageList.indexOf(msg);
        return position < 0 ? PagerAdapter.POSITION_NONE : position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RelativeLayout layout = new RelativeLayout(mContext);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // Types other than audio, video and image get an empty page that still takes part in
        // paging.
        switch (mMessageList.get(position).getType()) {

            case AUDIO:
                GalleryItemAudio audioItemWidget = new GalleryItemAudio(mContext);
                audioItemWidget.setAudioListener(mAudioPlayerListener);
                audioItemWidget.setChatMessage(mMessageList.get(position));
                audioItemWidget.setTapListener(mTap);
                layout.addView(audioItemWidget, 0);

                break;
            case VIDEO:
                ViewFlipper vfFeedback = (ViewFlipper) LayoutInflater.from(mContext).inflate(R.layout.chat_button_media,
                        container, false);
                // Index 3 selects the fourth child of the flipper inflated from chat_button_media.
                vfFeedback.setDisplayedChild(3);
                RelativeLayout.LayoutParams paramsVfFeedback = new RelativeLayout.LayoutParams(
                        (int) mContext.getResources().getDimension(R.dimen.chat_transfer_feedback_size),
                        (int) mContext.getResources().getDimension(R.dimen.chat_transfer_feedback_size));
                paramsVfFeedback.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                vfFeedback.setLayoutParams(paramsVfFeedback);
                vfFeedback.setBackgroundResource(android.R.color.transparent);
                // The listener keeps the position, not the message, so a click opens whatever
                // message sits there at click time.
                vfFeedback.setOnClickListener(new GalleryVideoClickListener(this, position));
                layout.addView(vfFeedback, 0);

                ImageView imgThumbnail = new ImageView(mContext);
                imgThumbnail.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                imgThumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // The thumbnail is decoded from the message's local resource, capped at the
                // configured photo size, and set on the view once it arrives.
                Glide.with(mContext)
                        .load(mMessageList.get(position).getLocalResource())
                        .asBitmap()
                        .override(Configuration.getPhotoMaxWidth(), Configuration.getPhotoMaxHeight())
                        .into(new GalleryVideoTarget(this, imgThumbnail));

                // Inserting at index 0 places the thumbnail before the play control, so the
                // control is drawn on top of it.
                layout.addView(imgThumbnail, 0);

                // Taps that miss the play control reach the layout and are forwarded as a single
                // tap.
                layout.setOnClickListener(new GalleryTapListener(this));
                break;
            case IMAGE:
                ImageViewZoom imageZoomPreview = new ImageViewZoom(mContext);
                imageZoomPreview.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageZoomPreview.setScaleType(ImageView.ScaleType.MATRIX);
                imageZoomPreview.setTapListener(mTap);

                Glide.with(mContext)
                        .load(mMessageList.get(position).getLocalResource())
                        .asBitmap()
                        .override(Configuration.getPhotoMaxWidth(), Configuration.getPhotoMaxHeight())
                        .into(new GalleryImageTarget(this, imageZoomPreview));

                layout.addView(imageZoomPreview, 0);

                break;
            default:
                break;
        }

        container.addView(layout, 0);
        // getItemPosition reads this tag to find the page's message, so every page must carry it.
        layout.setTag(mMessageList.get(position));
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Replaces the list without notifying; notifyDataSetChanged must follow so getItemPosition can
     * drop pages whose messages are gone.
     */
    public void setMessageList(ArrayList<ChatMessage> messageList) {
        this.mMessageList = messageList;
    }

}
