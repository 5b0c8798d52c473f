/*
 * Contact row that inflates its own layout in the XML constructor, looks up the avatar, name and
 * last-time views, and resolves the online and offline colors and texts once during init.
 */
package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.view.AvatarView;

public class ContactListItem extends RelativeLayout {

    private AvatarView mAvatarView;
    private TextView mContactName;
    private TextView mLastTime;

    private int mOnlineColor;
    private int mOfflineColor;
    private String mOnline;
    private String mLastActivity;

    public ContactListItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {

        // Inflation must come before the findViewById calls below, which search the children it
        // attaches to this view.
        LayoutInflater.from(context).inflate(R.layout.list_item_contact, this, true);

        mAvatarView = (AvatarView) findViewById(R.id.user_avatar);
        mContactName = (TextView) findViewById(R.id.nombreContacto);
        mLastTime = (TextView) findViewById(R.id.last_time);

        mOnlineColor = context.getResources().getColor(R.color.green);
        mOfflineColor = context.getResources().getColor(R.color.grayDark);

        mOnline = context.getString(R.string.online);
        mLastActivity = context.getString(R.string.last_updated);

    }
}
