package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;

import com.drabenex.R;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageNewMessagesMarker;
import com.drabenex.tools.widget.CustomFontTextView;

public class NewMessagesMarkerListItem extends BaseMessageListItem
{
    private CustomFontTextView mLabel;

    public NewMessagesMarkerListItem(Context context)
    {
        super(context);
    }

    @Override
    protected void init(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.list_item_new_messages_marker, this, true);
        mLabel = (CustomFontTextView) findViewById(R.id.x_unread_messages);

        super.init(context);
    }

    @Override
    public void showItem(ChatMessage chatMessage)
    {
        ChatMessageNewMessagesMarker message = (ChatMessageNewMessagesMarker) chatMessage;
        mLabel.setText(getContext().getResources().getQuantityString(R.plurals.x_unread_messages, message.getTotalNewMessages(), message.getTotalNewMessages()));
    }
}
