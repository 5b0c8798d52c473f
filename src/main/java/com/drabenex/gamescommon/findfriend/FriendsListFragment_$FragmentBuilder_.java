package com.drabenex.gamescommon.findfriend;

import org.androidannotations.api.builder.FragmentBuilder;

public class FriendsListFragment_$FragmentBuilder_
    extends FragmentBuilder<FriendsListFragment_$FragmentBuilder_, FriendsListFragment>
{


    public FriendsListFragment build() {
        FriendsListFragment_ fragment_ = new FriendsListFragment_();
        fragment_.setArguments(args);
        return fragment_;
    }

    public FriendsListFragment_$FragmentBuilder_ showInvite(boolean showInvite) {
        args.putBoolean("showInvite", showInvite);
        return this;
    }

    public FriendsListFragment_$FragmentBuilder_ showActions(boolean showActions) {
        args.putBoolean("showActions", showActions);
        return this;
    }

}
