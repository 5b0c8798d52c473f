/*
 * Turns sections of users into list rows for the friends list. Each user becomes a FriendsListItem
 * carrying the display flags fixed at construction. Section headers are inserted only while
 * showHeaders is on. The loaded sections are kept, so loadSections, loadSectionEmptyItem and
 * showHeaders all rebuild the rows through buildItems, and the adapter reads the result by
 * position. An empty load yields a single message row instead of nothing.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelEmptyItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemType;
import com.drabenex.gamescommon.profile.friends.FriendsListItem;
import com.drabenex.gamescommon.user.adapter.UserSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Filas de la lista de amigos: un {@link FriendsListItem} por usuario de cada seccion, con el titulo de la
 * seccion delante cuando se muestran los encabezados (al buscar).
 */
public class FriendListPopulator implements IUserSectionPopulator {

    private final FriendsListFragment.Callbacks mCallbacks;
    private final FriendsListItem.Callback mFriendListener;
    /**
     * These three flags are passed unchanged to every FriendsListItem that buildItems creates.
     */
    private final boolean mShowActions;
    private final boolean mShowInvite;
    private final boolean mShowChat;
    /**
     * Toggled only through showHeaders, which rebuilds the rows right away.
     */
    private boolean mShowHeaders;
    /**
     * True after loadSectionEmptyItem and false after loadSections; when true, a message row is
     * added at the end.
     */
    private boolean mShowEmptyItem;

    /**
     * The last loaded sections, kept so showHeaders can rebuild the rows without new data.
     */
    private List<UserSection> mSections = new ArrayList<UserSection>();
    private final List<Object> mItems = new ArrayList<Object>();

    public FriendListPopulator(FriendsListFragment.Callbacks callbacks, FriendsListItem.Callback friendListener,
            boolean showActions, boolean showInvite, boolean showChat) {
        mCallbacks = callbacks;
        mFriendListener = friendListener;
        mShowActions = showActions;
        mShowInvite = showInvite;
        mShowChat = showChat;
    }

    public void showHeaders(boolean showHeaders) {
        mShowHeaders = showHeaders;
        buildItems();
    }

    @Override
    public int getSize() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getTypeSection(int position) {
        Object item = mItems.get(position);
        if (item instanceof UserSection) {
            return FriendsPanelItemType.SECTION.ordinal();
        }
        // Every other row is a FriendsPanelItem, either a user item or the empty message, and
        // supplies its own type.
        return ((FriendsPanelItem) item).getType().ordinal();
    }

    @Override
    public View populateView(Context context, View convertView, BaseAdapter adapter, int position) {
        Object item = mItems.get(position);
        if (item instanceof UserSection) {
            UserSectionView view = convertView instanceof UserSectionView ? (UserSectionView) convertView : UserSectionView_.build(context);
            view.loadData(((UserSection) item).getSection());
            return view;
        }
        return ((FriendsPanelItem) item).getView(context, convertView, adapter);
    }

    @Override
    public boolean isEnabled(int position) {
        // Only user rows are clickable; headers and the empty message are not.
        return mItems.get(position) instanceof FriendsListItem;
    }

    @Override
    public void loadSectionEmptyItem() {
        mSections = new ArrayList<UserSection>();
        mShowEmptyItem = true;
        buildItems();
    }

    @Override
    public void loadSections(List<UserSection> viewItems) {
        // Copied, so later changes to the caller's list don't alter the rows until the next load.
        mSections = new ArrayList<UserSection>(viewItems);
        mShowEmptyItem = false;
        buildItems();
    }

    /**
     * Example: sections X with users a and b and an empty section Y give 2 rows with headers off,
     * or X, a, b with headers on; Y contributes nothing either way.
     */
    private void buildItems() {
        mItems.clear();
        for (UserSection section : mSections) {
            if (section == null || section.getUsers() == null || section.getUsers().isEmpty()) {
                continue;
            }
            if (mShowHeaders) {
                mItems.add(section);
            }
            for (UserDTO user : section.getUsers()) {
                mItems.add(new FriendsListItem(section.getSection(), user, mShowActions, mShowInvite, mCallbacks, mFriendListener, mShowChat));
            }
        }
        if (mShowEmptyItem) {
            // After loadSectionEmptyItem no sections remain, so this message is the only row.
            mItems.add(new FriendsPanelEmptyItem(FriendsPanelItemType.MESSAGE, FriendsPanelSection.SEARCH_FRIENDS));
        }
    }
}
