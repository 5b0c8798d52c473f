package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;

import com.drabenex.R;
import com.drabenex.chat.ui.IFragmentToListItemCallbacks;

public class TextInMessageListItem extends BaseTextMessageListItem
{
    public TextInMessageListItem(Context context, IFragmentToListItemCallbacks listSectionMessageListener)
    {
        super(context);
        addListener(listSectionMessageListener);
    }

    @Override
    protected void init(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.list_item_text_in, this, true);
        super.init(context);
    }
}
