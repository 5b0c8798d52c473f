package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;

import com.drabenex.R;

public class HasMoreListItem extends BaseMessageListItem
{
    public HasMoreListItem(Context context)
    {
        super(context);
    }

    @Override
    protected void init(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.list_item_has_more, this, true);
        super.init(context);
    }
}
