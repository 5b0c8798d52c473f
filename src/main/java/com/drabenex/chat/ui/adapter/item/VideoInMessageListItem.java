package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;

import com.drabenex.R;

public class VideoInMessageListItem extends BaseVideoMessageListItem
{
    public VideoInMessageListItem(Context context)
    {
        super(context);
    }

    @Override
    protected void init(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.list_item_video_in, this, true);
        super.init(context);
    }
}
