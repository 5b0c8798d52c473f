package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.view.AvatarView;

public class NotificationListItem extends RelativeLayout
{
    private TextView mMainText;
    private TextView mTime;

    private AvatarView mAvatarView;

    private int mNameColor;

    public NotificationListItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.list_item_notification, this, true);
        mMainText = (TextView) findViewById(R.id.notification_info);
        mTime = (TextView) findViewById(R.id.notification_time);
        mAvatarView = (AvatarView) findViewById(R.id.user_avatar);

        mNameColor = context.getResources().getColor(R.color.green);

    }
}
