/*
 * An abstract fragment that shows a friend list with a search box, where subclasses supply the
 * adapter and the converters that turn data into list sections. initViews adds the header rows and
 * listeners, sets the adapter and fills the list from friendsManager. Typing filters the adapter
 * at once and, 500 ms after the last keystroke, starts a server search whose results are added to
 * the adapter. Friend add and remove events refresh the list, or set forceUpdate while a search is
 * active so the refresh is applied later. A Facebook link header and a one-time link prompt are
 * shown or hidden depending on the search state and whether the user has a Facebook id.
 */
package com.drabenex.gamescommon.findfriend;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.dto.SuggestedOpponentDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.newgame.findfriend.INewGameUserSectionConverter;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.gamescommon.user.adapter.UserSection;
import com.drabenex.quickreturn.listeners.QuickReturnListViewOnScrollListener;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.utils.Logger;
import com.drabenex.utils.Utils;

import java.util.List;

/**
 * The view and manager fields are used without null checks, so subclasses must assign them before
 * initViews and the lifecycle callbacks run.
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseFriendsFragment<T> extends NavigationFragment<T>
        implements CommonDataSource.FriendsUpdateListener, FriendsManager.IFriendListListener {

    protected ListView mListView;
    protected View cancelSearchView;

    protected View searchView;
    protected EditText searchTextBox;

    protected FriendsManager friendsManager;
    protected FacebookActions mFacebookActions;
    protected RecentlySearchedManager mRecentlyManager;
    protected View emptyGuest;
    protected View emptyGuestFacebook;
    /**
     * Created in initViews; hideFacebookSyncView and showFacebookSyncViewIfNeeded dereference it,
     * so they must not run before initViews.
     */
    View mFacebookSyncView;
    protected DrabenexGamesPreferences mPreferences;

    /**
     * Holds at most one live search task; fireSearchOpponentsTask cancels an unfinished one before
     * replacing it.
     */
    private AuthDialogErrorManagedAsyncTask<FragmentActivity, SuggestedOpponentDTO> searchRequest;
    protected UserSectionAdapter mAdapter;
    protected CommonDataSource mCommonDataSource;

    protected CredentialsManager mCredentialsManager;
    protected FacebookManager mFacebookManager;

    protected QuickReturnListViewOnScrollListener quickReturnListener;


    /**
     * Set when a friend is added or removed while the adapter is searching or missing; the next
     * text change, onResume or cancelSearch clears it.
     */
    boolean forceUpdate = false;
    /**
     * One-shot flag: cancelSearch sets it just before setText(""), so the watcher skips that one
     * change and then resets it.
     */
    boolean ignoreAfterTextChanged = false;

    /**
     * Created in initViews and used to post the debounced search; runnable keeps the pending
     * search so the next keystroke can remove it.
     */
    Handler handler;
    Runnable runnable;

    /**
     * Focusing the box while no search is active shows the cancel button, the recently searched
     * list and a white background.
     */
    protected View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && !mAdapter.isSearching()) {
                cancelSearchView.setVisibility(View.VISIBLE);
                addRecently();
                searchView.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    };

    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            Logger.i("BaseFriend", "afterTextChanged");
            if (ignoreAfterTextChanged) {
                ignoreAfterTextChanged = false;
            } else {
                // A deferred refresh is applied before filtering, so the filter runs on the
                // updated friend list.
                if (forceUpdate || friendsManager.isNeedRefresh()) {
                    forceUpdate = false;
                    refreshListFriend();
                }

                if (mAdapter != null && editable != null) {
                    // Emptying the box while the fragment is visible drops the filter and shows
                    // recent searches again, with no server search.
                    if (editable.toString().equalsIgnoreCase("") && isVisible()) {
                        mAdapter.clearFilter();
                        addRecently();
                    } else {
                        hideFacebookSyncView();
                        cancelSearchView.setVisibility(View.VISIBLE);

                        // Local filtering happens on every change, but the server search is
                        // debounced: typing "a", "ab", "abc" less than 500 ms apart removes each
                        // earlier runnable, so only one search starts, 500 ms after the last
                        // keystroke.
                        mAdapter.filter(editable.toString());
                        if (runnable != null)
                            handler.removeCallbacks(runnable);
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // The text is read when the runnable runs, not when it is posted.
                                fireSearchOpponentsTask(editable.toString());
                            }
                        };
                        handler.postDelayed(runnable, 500);
                    }
                }
            }
        }
    };

    /**
     * Submit actions from the keyboard run the search at once with no delay. They hide the
     * keyboard, trim the text, filter and search. A query that is blank after trimming only hides
     * the keyboard. Returning true consumes the action.
     */
    private TextView.OnEditorActionListener mSearchListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && (event.getAction() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getAction() == KeyEvent.KEYCODE_ENTER || event.getAction() == KeyEvent.KEYCODE_SEARCH
                    || event.getAction() == KeyEvent.ACTION_DOWN))) {
                Utils.hideKeyboard(getActivity());

                String query = v.getText().toString().trim();
                if (!TextUtils.isEmpty(query)) {
                    mAdapter.filter(query);
                    fireSearchOpponentsTask(query);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Hides only the inner facebook_header view; the header row stays in the list.
     */
    final void hideFacebookSyncView() {
        mFacebookSyncView.findViewById(R.id.facebook_header).setVisibility(View.GONE);
    }

    /**
     * True only when an adapter exists, no search is active, and the manager's list is non-null
     * and has no entries.
     */
    private boolean isEmptyList() {
        List<UserDTO> suggestions = friendsManager.getUserList(this, getActivity()).getList();

        return mAdapter != null && !mAdapter.isSearching()
                && suggestions != null && suggestions.isEmpty();
    }

    /**
     * Without a Facebook id, the header is hidden while a search, the recent list or typed text is
     * active and shown otherwise, and the first-time prompt is then tried. With an id, the same
     * search states hide it. Otherwise the header is hidden only when the link check succeeds; on
     * cancel or error it is shown and the prompt is tried.
     */
    private void showFacebookSyncViewIfNeeded() {
        if (TextUtils.isEmpty(mCredentialsManager.getFacebookId())) {
            if (mAdapter.isSearching() || mAdapter.isShowRecent()
                    || !TextUtils.isEmpty(searchTextBox.getText().toString())) {
                hideFacebookSyncView();
            } else {
                mFacebookSyncView.findViewById(R.id.facebook_header).setVisibility(View.VISIBLE);
            }
            showFirstTimePopup();
        } else if (mAdapter.isSearching() || mAdapter.isShowRecent()
                || !TextUtils.isEmpty(searchTextBox.getText().toString())) {
            hideFacebookSyncView();
        } else {
            mFacebookActions.executeActionIfLinked(getActivity(), new FacebookActions.FacebookActionCallback() {
                @Override
                public void onLinkSuccess() {
                    hideFacebookSyncView();
                }

                @Override
                public void onLinkCancelled() {
                    mFacebookSyncView.findViewById(R.id.facebook_header).setVisibility(View.VISIBLE);
                    showFirstTimePopup();
                }

                @Override
                public void onLinkError() {
                    mFacebookSyncView.findViewById(R.id.facebook_header).setVisibility(View.VISIBLE);
                    showFirstTimePopup();
                }
            });
        }
    }

    /**
     * Does nothing once the fragment's view is gone. During a search refreshFriends is used so the
     * search state is kept; otherwise loadSection replaces the sections. The header and search
     * background are then updated for the new content.
     */
    protected <V> void populateFriends(V baseFriend) {
        if (getView() != null) {
            List<UserSection> newFriendList = getFriendsConverter().convertSections(baseFriend);

            if (mAdapter.isSearching()) {
                mAdapter.refreshFriends(newFriendList);
            } else {
                mAdapter.loadSection(newFriendList);
            }
            mAdapter.notifyDataSetChanged();

            showFacebookSyncViewIfNeeded();
            updateSearchViewColor();
        }
    }

    /**
     * Adds server search results, converted by the search converter, to the adapter; unlike
     * populateFriends it does not check getView.
     */
    protected <V> void populateFriendsResults(V baseFriend, boolean moreResults) {
        List<UserSection> newFriendList = getSearchResultConverter().convertSections(baseFriend);

        mAdapter.addSearchResult(newFriendList);
    }

    /**
     * Converter used to turn the results of a user search into sections.
     */
    protected abstract <V> INewGameUserSectionConverter<V> getSearchResultConverter();

    /**
     * Converts the friend list data passed to populateFriends, such as the UserListDTO from
     * friendsManager.
     */
    protected abstract <V> INewGameUserSectionConverter<V> getFriendsConverter();

    /**
     * Converts the result of mRecentlyManager.getRecentlySearched for addRecently.
     */
    protected abstract <V> INewGameUserSectionConverter<V> getRecentFriendsConverter();

    /**
     * Gates showFirstTimePopup, so the prompt appears only when this returns true.
     */
    protected abstract boolean isSelected();

    /**
     * Both header rows are added before setAdapter, since ListView on older platform versions
     * rejects headers added after an adapter is set.
     */
    protected void initViews() {
        final View searchResultHeader = getActivity().getLayoutInflater().inflate(
                R.layout.search_item_list_layout, mListView, false);
        // INVISIBLE keeps the header's layout space in the list while nothing is drawn.
        searchResultHeader.setVisibility(View.INVISIBLE);
        mListView.addHeaderView(searchResultHeader);
        mFacebookSyncView = getActivity().getLayoutInflater().inflate(R.layout.facebook_item_list_layout, mListView, false);
        mFacebookSyncView.findViewById(R.id.facebook_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header links Facebook and, on success, fetches Facebook friends with
                // this fragment as listener; cancel and error do nothing.
                mFacebookActions.LinkAndExecuteAction(getActivity(), new FacebookActions.FacebookActionCallback() {
                    @Override
                    public void onLinkSuccess() {
                        friendsManager.fireGetFacebookFriends(getActivity(), BaseFriendsFragment.this, true);
                    }

                    @Override
                    public void onLinkCancelled() {

                    }

                    @Override
                    public void onLinkError() {

                    }
                });
            }
        });
        mListView.addHeaderView(mFacebookSyncView);
        hideFacebookSyncView();
        // The Handler binds to the Looper of the thread calling initViews, and the debounced
        // searches run on that thread.
        handler = new Handler();

        searchTextBox.addTextChangedListener(textWatcher);
        searchTextBox.setOnEditorActionListener(mSearchListener);
        searchTextBox.setOnFocusChangeListener(focusChangeListener);

        // setOnScrollListener replaces any scroll listener already on the list with the
        // quick-return listener for searchView.
        quickReturnListener = new QuickReturnListViewOnScrollListener(searchView);
        mListView.setOnScrollListener(quickReturnListener);

        // An adapter already assigned is reused. Otherwise getAdapter must return a
        // UserSectionAdapter, and a failed cast is rethrown with a clearer message.
        if (mAdapter == null) {
            BaseAdapter baseAdapter = getAdapter();
            try {
                mAdapter = (UserSectionAdapter) baseAdapter;
            } catch (ClassCastException e) {
                throw new ClassCastException("BaseAdapter must extends class UserSectionAdapter.");
            }
        }
        mListView.setAdapter(mAdapter);

        populateFriends(friendsManager.getUserList(this, getActivity()));
    }

    public abstract BaseAdapter getAdapter();

    /**
     * Hides the keyboard using the box's window token after removing its focus.
     */
    protected void clearFocusSearchView() {
        if (searchTextBox != null) {
            searchTextBox.clearFocus();
            Utils.hideKeyboardFromWindow(getActivity(), searchTextBox.getWindowToken());
        }
    }

    @Override
    public void onFriendListReceived(UserListDTO userListDTO) {
        populateFriends(userListDTO);
    }

    /**
     * Listener registration matches the lifecycle: added in onResume, removed in onPause and again
     * in onDestroyView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCommonDataSource.removeFriendsUpdateListener(this);
    }

    /**
     * Refreshes at once unless a search is active or there is no adapter; then the refresh is
     * deferred through forceUpdate.
     */
    @Override
    public void onFriendAdded(Long friendId) {
        Logger.d("BaseFriendsFragment", "onFriendAdded called");
        if (mAdapter != null && !mAdapter.isSearching())
            refreshListFriend();
        else
            forceUpdate = true;
    }

    @Override
    public void onFriendRemoved(Long friendId) {
        Logger.d("BaseFriendsFragment", "onFriendRemoved called");
        if (mAdapter != null && !mAdapter.isSearching())
            refreshListFriend();
        else
            forceUpdate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mCommonDataSource.removeFriendsUpdateListener(this);
    }

    /**
     * Applies any deferred refresh. If the box still has text, the cancel button and focus come
     * back. If the recent list was showing with an empty box, the adapter's search state is
     * cleared but the cancel button stays visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        mCommonDataSource.addFriendsUpdateListener(this);
        clearFocusSearchView();
        cancelSearchView.setVisibility(View.GONE);

        if (forceUpdate || friendsManager.isNeedRefresh()) {
            forceUpdate = false;
            refreshListFriend();
        }

        if (!TextUtils.isEmpty(searchTextBox.getText().toString())) {
            cancelSearchView.setVisibility(View.VISIBLE);
            searchTextBox.requestFocus();
        } else if (mAdapter.isShowRecent()) {
            cancelSearchView.setVisibility(View.VISIBLE);
            mAdapter.clearSearch();
        }
    }

    /**
     * The empty-list color is used only when isEmptyList holds; all other cases get white.
     */
    protected void updateSearchViewColor() {
        if (isEmptyList())
            searchView.setBackgroundColor(getResources().getColor(R.color.background_empty_list));
        else
            searchView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * The recent list is built even if the adapter is null; the Facebook header is hidden either
     * way.
     */
    protected void addRecently() {
        List<UserSection> recent = getRecentFriendsConverter().convertSections(mRecentlyManager.getRecentlySearched());

        if (mAdapter != null)
            mAdapter.showRecentlySearched(recent);

        hideFacebookSyncView();
    }

    /**
     * Clears the adapter search before emptying the box. forceUpdate is cleared without a separate
     * refresh because refreshListFriend at the end reloads the list anyway.
     */
    public void cancelSearch(View v) {
        Logger.i("BaseFriend", "cancelSearch");
        v.setVisibility(View.GONE);
        if (mAdapter != null)
            mAdapter.clearSearch();
        clearFocusSearchView();

        if (forceUpdate || friendsManager.isNeedRefresh()) {
            forceUpdate = false;
        }
        // Must come before setText(""), or the watcher would treat the cleared text as user input
        // and show recent searches again.
        ignoreAfterTextChanged = true;
        searchTextBox.setText("");

        showFacebookSyncViewIfNeeded();
        refreshListFriend();
    }

    /**
     * populateFriends also updates the search color, but only when a view exists; the call here
     * runs even without a view.
     */
    protected void refreshListFriend() {
        Logger.i("BaseFriend", "refreshListFriend");
        populateFriends(friendsManager.getUserList(this, getActivity()));
        updateSearchViewColor();
    }

    /**
     * The prompt appears at most once per preferences store. The flag is written right after the
     * link check starts, whatever its outcome. It needs this tab selected and an adapter with at
     * least one row.
     */
    protected void showFirstTimePopup() {
        if (!mPreferences.getBoolean("facebook_popup_shown", false)
                && isSelected() && mAdapter != null && mAdapter.getCount() > 0) {

            mFacebookActions.checkLinkAndExecuteAction(getActivity(),
                    new FacebookActions.FacebookActionCallback() {
                        @Override
                        public void onLinkSuccess() {
                            friendsManager.fireGetFacebookFriends(getActivity(), BaseFriendsFragment.this, true);
                        }

                        @Override
                        public void onLinkCancelled() {
                        }

                        @Override
                        public void onLinkError() {
                        }

                    });
            mPreferences.putBoolean("facebook_popup_shown", true);
        }
    }

    /**
     * A new task always replaces the field, but it runs only when the fragment has an activity and
     * the user is signed in.
     */
    protected void fireSearchOpponentsTask(final String searchString) {
        if (searchRequest != null && !searchRequest.isFinished()) {
            searchRequest.cancel();
        }

        searchRequest = new AuthDialogErrorManagedAsyncTask<FragmentActivity, SuggestedOpponentDTO>() {

            @Override
            public SuggestedOpponentDTO doInBackground() throws Exception {
                // Runs off the main thread with the search string captured when the task was made;
                // onPostExecute then passes the results to populateFriendsResults.
                return mCommonDataSource.searchUsers(searchString);
            }

            @Override
            protected void onPostExecute(final FragmentActivity activity, final SuggestedOpponentDTO result) {
                super.onPostExecute(activity, result);
                populateFriendsResults(result, false);
            }
        };

        if (getActivity() != null && mCredentialsManager.isUserSignedIn()) {
            searchRequest.execute(getActivity());
        }
    }
}
