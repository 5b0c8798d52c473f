package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.chat.data.ChatMessage;

import java.util.Date;
import java.util.Locale;

public class DateSeparatorListItem extends BaseMessageListItem {

    private TextView text;

    public DateSeparatorListItem(Context context)
    {
        super(context);
    }

    private String formatDate( Date date )
    {
        String customDate = DateFormat.getLongDateFormat(getContext()).format(date);
        return customDate.toUpperCase(Locale.getDefault());
    }

    @Override
    protected void init(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.list_item_date_section, this, true);
        text = (TextView) findViewById(R.id.tv_date_section);
        super.init(context);
    }

    @Override
    public void showItem(ChatMessage message)
    {
        super.showItem(message);
        final Date date = message.getDate();

        if (date != null)
        {
            text.setText(formatDate(date));
        }
    }
}
