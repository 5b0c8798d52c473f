/*
 * Incoming audio message row: init inflates the incoming-audio layout into this view first, so its
 * children already exist when the inherited audio setup runs.
 */
package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.drabenex.R;

public class AudioInMessageListItem extends BaseAudioMessageListItem {

    public AudioInMessageListItem(Context context) {
        super(context);
    }

    public AudioInMessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.list_item_audio_in, this, true);
        super.init(context);
    }
}
