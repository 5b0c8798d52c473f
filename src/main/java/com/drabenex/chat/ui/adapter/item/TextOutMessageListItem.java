package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.drabenex.R;
import com.drabenex.chat.ui.IFragmentToListItemCallbacks;

public class TextOutMessageListItem extends BaseTextMessageListItem {
    public TextOutMessageListItem(Context context, IFragmentToListItemCallbacks listSectionMessageListener) {
        super(context);
        addListener(listSectionMessageListener);

    }

    private void configureIncomingTextMessage() {
        ((ImageView) findViewById(R.id.chat_dialog_background_out_spike)).setColorFilter(getResources().getColor(R.color.primary));
        mChatMessageText.getBackground().setColorFilter(getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.list_item_text_out, this, true);
        super.init(context);
        configureIncomingTextMessage();
    }
}
