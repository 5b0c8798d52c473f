package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;

import com.drabenex.R;

public class ImageOutMessageListItem extends BaseImageMessageListItem
{
    public ImageOutMessageListItem(Context context)
    {
        super(context);
    }

    @Override
    protected void init(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.list_item_image_out, this, true);
        super.init(context);
    }
}
