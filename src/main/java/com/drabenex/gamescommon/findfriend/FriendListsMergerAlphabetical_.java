/*
 * Wraps FriendListsMergerAlphabetical around a Context: getInstance_ builds a new object on every
 * call, keeping the context in context_, and init_ does nothing.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;

public final class FriendListsMergerAlphabetical_
    extends FriendListsMergerAlphabetical
{

    private Context context_;

    private FriendListsMergerAlphabetical_(Context context) {
        context_ = context;
        init_();
    }

    public static FriendListsMergerAlphabetical_ getInstance_(Context context) {
        return new FriendListsMergerAlphabetical_(context);
    }

    private void init_() {
    }

}
