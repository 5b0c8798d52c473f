/*
 * Lets the user pick the opponent for a new game from a sectioned list and reports the choice to
 * the host. getAdapter wraps a SectionPopulator in a UserSectionAdapter. The populator flattens
 * each non-empty section into a header row followed by its user rows. initView wires the list's
 * empty view and click listener, so it has to run once mListView exists. A click on a user row
 * records the user as a recent search and passes him, with mLanguage, to the callbacks; header
 * rows are disabled and ignored.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemType;
import com.drabenex.gamescommon.user.adapter.UserSection;
import com.drabenex.tools.logging.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The opponent picker of a new game: friends, recent searches and the users found by name, in sections;
 * picking one starts a game against him in {@link #mLanguage}.
 */
public abstract class BaseNewGameFriendsFragment extends BaseFriendsFragment<BaseNewGameFriendsFragment.Callbacks>
        implements AdapterView.OnItemClickListener {

    protected Language mLanguage;

    protected DrabenexGamesPreferences mSharedPreferences;

    protected AnalyticsLogger mAnalyticsLogger;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container here; container only supplies layout parameters, and the
        // fragment machinery adds the returned view itself.
        return inflater.inflate(R.layout.friend_list_fragment, container, false);
    }

    @Override
    public BaseAdapter getAdapter() {
        // Each call builds a fresh populator and adapter, so no rows carry over from an earlier
        // adapter.
        return new UserSectionAdapter(getActivity(), new SectionPopulator());
    }

    @Override
    public Callbacks getDummyCallbacks() {
        // Placeholder callbacks that accept a pick and do nothing with it.
        return new Callbacks() {
            @Override
            public void onOpponentSelected(UserDTO opponent, Language language) {
            }
        };
    }

    protected void initView() {
        // Only the guest empty view is used on this screen; the Facebook variant stays hidden.
        emptyGuestFacebook.setVisibility(View.GONE);
        mListView.setEmptyView(emptyGuest);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected boolean isSelected() {
        // The fragment counts as selected whenever it is visible.
        return isVisible();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Header rows hold UserSection objects and fall through this check, so only UserDTO rows
        // start a game.
        if (item instanceof UserDTO) {
            clearFocusSearchView();
            // The pick is stored as a recent search first, then reported along with the fragment's
            // current mLanguage.
            mRecentlyManager.addNewSearch((UserDTO) item);
            mCallbacks.onOpponentSelected((UserDTO) item, mLanguage);
        }
    }

    public interface Callbacks {
        void onOpponentSelected(UserDTO opponent, Language language);
    }

    /**
     * The sections as rows: a header for each section, then its users.
     */
    static class SectionPopulator implements IUserSectionPopulator {

        /**
         * Rows in display order: a UserSection header, then that section's UserDTO rows, repeated
         * for each section.
         */
        private final List<Object> mItems = new ArrayList<Object>();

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
            // Returns the row kind as an enum ordinal, so the adapter can keep header and user
            // views apart when recycling.
            return (mItems.get(position) instanceof UserSection ? FriendsPanelItemType.SECTION : FriendsPanelItemType.USER).ordinal();
        }

        @Override
        public View populateView(Context context, View convertView, BaseAdapter adapter, int position) {
            Object item = mItems.get(position);
            if (item instanceof UserSection) {
                // A recycled view is reused only if it is already a section header; otherwise a
                // new one is built, so a user row's view is never filled as a header.
                UserSectionView view = convertView instanceof UserSectionView ? (UserSectionView) convertView : UserSectionView_.build(context);
                view.loadData(((UserSection) item).getSection());
                return view;
            }
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
            // User rows show only the name, in the platform's one-line text layout.
            view.setText(((UserDTO) item).getName());
            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only user rows are enabled, so headers can't be clicked like users.
            return mItems.get(position) instanceof UserDTO;
        }

        @Override
        public void loadSectionEmptyItem() {
            // Leaves no rows at all, unlike FriendListPopulator, which adds a message row in the
            // same case.
            mItems.clear();
        }

        @Override
        public void loadSections(List<UserSection> viewItems) {
            mItems.clear();
            for (UserSection section : viewItems) {
                // Null or empty sections add nothing, not even a header. Example: sections A with
                // u1 and u2, B with no users, and C with u3 give the rows A, u1, u2, C, u3;
                // position 3 is header C.
                if (section != null && section.getUsers() != null && !section.getUsers().isEmpty()) {
                    mItems.add(section);
                    mItems.addAll(section.getUsers());
                }
            }
        }
    }
}
