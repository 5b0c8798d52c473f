/*
 * Bare row layout whose one TextView field, name, is filled by FriendsListEmptyItemView_ after
 * inflation.
 */
package com.drabenex.gamescommon.profile.friends;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FriendsListEmptyItemView extends LinearLayout {

    TextView name;

    public FriendsListEmptyItemView(Context context) {
        super(context);
    }

}
