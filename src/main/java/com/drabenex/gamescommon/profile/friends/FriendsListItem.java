/*
 * List entry that pairs one UserDTO with display flags and two listener objects. The list adapter
 * calls getView, which creates or reuses a FriendsListView row. It wires the listeners into the
 * row only when creating a new one, and refills the row from the stored friend and flags on every
 * call.
 */
package com.drabenex.gamescommon.profile.friends;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.findfriend.FriendsListFragment;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemType;

public class FriendsListItem extends FriendsPanelItem {

    private UserDTO friend;
    private boolean showChat = true;
    private boolean showInvite = false;
    private boolean showActions;
    private FriendsListFragment.Callbacks mCallbacks;
    private FriendsListItem.Callback friendListener;

    public FriendsListItem(FriendsPanelSection parent, UserDTO friend, boolean showActions, boolean showInvite, FriendsListFragment.Callbacks callbacks, FriendsListItem.Callback listener, boolean show_chat) {
        super(FriendsPanelItemType.USER, parent);
        this.friend = friend;
        this.showActions = showActions;
        mCallbacks = callbacks;
        friendListener = listener;
        this.showInvite = showInvite;
        this.showChat = show_chat;
    }

    public UserDTO getFriend() {
        return friend;
    }

    /**
     * A recycled viewItem is cast to FriendsListView, so the adapter must only hand back rows this
     * method built; a reused row keeps the listeners it was first given.
     */
    public View getView(final Context context, View viewItem, BaseAdapter adapter) {
        FriendsListView item;
        if (viewItem == null) {
            item = FriendsListView_.build(context);
            item.setListener(mCallbacks);
            item.setFriendListener(friendListener);
        } else {
            item = (FriendsListView) viewItem;
        }
        item.populateView(friend, showActions, showInvite, showChat);
        return item;
    }

    /**
     * Receives follow and invite taps from a row: FriendsListView calls onAddNewFriend for app
     * users and onInvite for others.
     */
    public interface Callback {
        void onAddNewFriend(UserDTO user);

        void onInvite(UserDTO user);
    }
}
