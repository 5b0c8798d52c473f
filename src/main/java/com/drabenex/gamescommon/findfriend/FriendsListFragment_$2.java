package com.drabenex.gamescommon.findfriend;

class FriendsListFragment_$2
    implements Runnable
{

    FriendsListFragment_$2(FriendsListFragment_ fragment, Long l) {
        this.fragment = fragment;
        userId = l;
    }

    @Override
    public void run() {
        FriendsListFragment_.callSuperOnFriendRemoved(fragment, userId);
    }

    private final FriendsListFragment_ fragment;
    private final Long userId;

}
