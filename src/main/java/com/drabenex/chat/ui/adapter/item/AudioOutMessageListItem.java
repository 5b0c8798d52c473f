/*
 * Outgoing audio message row: init inflates the outgoing-audio layout, runs the inherited audio
 * setup, then tints the bubble in the primary color.
 */
package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.drabenex.R;

public class AudioOutMessageListItem extends BaseAudioMessageListItem{

    public AudioOutMessageListItem(final Context context) {
        super(context);
    }

    public AudioOutMessageListItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    protected void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.list_item_audio_out, this, true);
        super.init(context);
        configureBackground();
    }

    /**
     * Tints both the bubble spike and the bubble background with the primary color; SRC_ATOP keeps
     * the background's shape and transparency while replacing its color. It must run after
     * inflation because both views are looked up by id.
     */
    private void configureBackground() {
        ImageView spike = (ImageView) findViewById(R.id.chat_dialog_background_out_spike);
        spike.setColorFilter(getResources().getColor(R.color.primary));
        Drawable drawable = findViewById(R.id.chat_audio_background).getBackground();
        drawable.setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);
    }
}
