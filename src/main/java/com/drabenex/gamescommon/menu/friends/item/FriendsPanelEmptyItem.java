/*
 * Gives the friends panel list a placeholder row for a section with no entries, built as a view
 * that cannot be selected or clicked.
 */
package com.drabenex.gamescommon.menu.friends.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.profile.friends.FriendsListEmptyItemView;
import com.drabenex.gamescommon.profile.friends.FriendsListEmptyItemView_;

public class FriendsPanelEmptyItem extends FriendsPanelItem {

    public FriendsPanelEmptyItem(FriendsPanelItemType type, FriendsPanelSection section) {
        super(type, section);
    }

    @Override
    public View getView(Context context, View convertView, BaseAdapter adapter) {
        // convertView is ignored, so every call builds a new view instead of reusing the recycled
        // one the list offers.
        FriendsListEmptyItemView item = FriendsListEmptyItemView_.build(context);
        item.setEnabled(false);
        item.setOnClickListener(null);
        return item;
    }
}
