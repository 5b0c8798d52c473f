package com.drabenex.gamescommon.findfriend;

class FriendsListFragment_$3
    implements Runnable
{

    FriendsListFragment_$3(FriendsListFragment_ fragment, Long l) {
        this.fragment = fragment;
        userId = l;
    }

    @Override
    public void run() {
        FriendsListFragment_.callSuperOnFriendAdded(fragment, userId);
    }

    private final FriendsListFragment_ fragment;
    private final Long userId;

}
