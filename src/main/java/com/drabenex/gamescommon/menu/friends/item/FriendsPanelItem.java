/*
 * Base for rows of the friends panel list: each row carries a type and a section fixed at
 * construction, and subclasses build the Android view in getView, which is handed the context, a
 * recyclable view and the adapter.
 */
package com.drabenex.gamescommon.menu.friends.item;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;

public abstract class FriendsPanelItem {

    protected FriendsPanelSection mSection;
    protected FriendsPanelItemType mType;

    protected FriendsPanelItem(FriendsPanelItemType type, FriendsPanelSection section) {
        mType = type;
        mSection = section;
    }

    public abstract View getView(Context context, View convertView, BaseAdapter adapter);

    public FriendsPanelSection getSection() {
        return mSection;
    }

    public FriendsPanelItemType getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mixes section then type with the usual 31 multiplier, a null field counting as 0, so
        // rows with the same section and type hash alike, as equals requires.
        result = prime * result + ((mSection == null) ? 0 : mSection.hashCode());
        result = prime * result + ((mType == null) ? 0 : mType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact runtime class must match, so an empty row never equals a row of another
        // subclass with the same type and section.
        if (getClass() != obj.getClass())
            return false;
        FriendsPanelItem other = (FriendsPanelItem) obj;
        // Section is compared by identity, not equals, so two distinct section objects make rows
        // unequal.
        if (mSection != other.mSection)
            return false;
        if (mType != other.mType)
            return false;
        return true;
    }
}
