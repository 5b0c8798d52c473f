package com.drabenex.gamescommon.findfriend;

import android.view.View;

class FriendsListFragment_$1
    implements View.OnClickListener
{

    final FriendsListFragment_ fragment;

    FriendsListFragment_$1(FriendsListFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.cancelSearch(view);
    }

}
