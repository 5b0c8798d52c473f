/*
 * Shows the player's friends as a sectioned list inside a dashboard tab, with search, recent
 * searches, favorites, invitations and Facebook linking. getAdapter builds one FriendListPopulator
 * and wraps it in a new UserSectionAdapter, and the three nested converters turn friend,
 * recent-friend and search-result data into UserSection lists for the base class. afterViews wires
 * the Facebook buttons, item clicks and a context menu whose add/remove choices lead to
 * asynchronous favorite changes. Those changes update the UserDTO and redraw before the server
 * call, then undo it if the call throws. onSelected and onDeselected attach and detach scrolling
 * and search state as the tab gains or loses focus.
 */
package com.drabenex.gamescommon.findfriend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.analytics.CommonUserInfoKeys;
import com.drabenex.gamescommon.analytics.attribute.SocialFollowPlayerAttributes;
import com.drabenex.gamescommon.dashboard.tabs.OnTabChangedListener;
import com.drabenex.gamescommon.datasource.ChatDataSource;
import com.drabenex.gamescommon.datasource.dto.SuggestedOpponentDTO;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO.InvitationStatus;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItem;
import com.drabenex.gamescommon.newgame.findfriend.INewGameUserSectionConverter;
import com.drabenex.gamescommon.profile.friends.FriendsListItem;
import com.drabenex.gamescommon.profile.friends.FriendsListItem.Callback;
import com.drabenex.gamescommon.social.FacebookActions;
import com.drabenex.gamescommon.social.FacebookActionsDialog;
import com.drabenex.gamescommon.task.LinkFacebookAsyncTask;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment.IDialogOnAcceptCancelListener;
import com.drabenex.useranalytics.UserInfoAnalytics;

import java.util.List;

import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.user.adapter.UserSection;
import java.util.ArrayList;
/**
 * Inflating with a null parent in onCreateView is what the InflateParams suppression covers.
 */
@SuppressLint("InflateParams")
public class FriendsListFragment extends BaseFriendsFragment<FriendsListFragment.Callbacks> implements MenuItem.OnMenuItemClickListener, AdapterView.OnItemClickListener,
        OnTabChangedListener, FriendsListItem.Callback, AcceptCancelDialogFragment.IDialogOnAcceptCancelListener {

    /**
     * Tag under which the unfriend confirmation dialog is shown in the fragment manager.
     */
    private static final String UNFRIEND_DIALOG_TAG = "unfriend_dialog_tag";
    /**
     * These three flags are passed to FriendListPopulator only when getAdapter first creates it,
     * so changing them later does not affect an existing populator.
     */
    protected boolean showActions = true;
    protected boolean showInvite = true;
    protected boolean showChat = true;
    protected View facebookLogin;
    protected View facebookInvite;
    protected View emptyFacebookView;
    protected View emptyGuestView;
    protected LoginDataSource mLoginDataSource;
	protected ChatDataSource mCommonChatDataSource;
	protected AnalyticsLogger mAnalyticsLogger;
    /**
     * Tab selection state written by onSelected and onDeselected and exposed to the base class
     * through isSelected().
     */
    private boolean isSelected;
    /**
     * Created lazily in getAdapter and kept for the fragment's life; addRecently, cancelSearch and
     * onResume use it without a null check, so getAdapter must have run before them.
     */
    private FriendListPopulator friendListPopulator;
    /**
     * Each converter is built on first request and the same instance is returned afterwards.
     */
    private INewGameUserSectionConverter<SuggestedOpponentDTO> mSearchResultConverter;
    private INewGameUserSectionConverter<UserListDTO> mRecentFriendsSectionConverter;
    private INewGameUserSectionConverter<UserListDTO> mFriendSectionConverter;

    /**
     * Initialize fragment
     */
    public static Fragment getNewFragment(boolean showActions, boolean showInvite) {

        // Only showActions and showInvite are set here; showChat keeps its default of true.
        Fragment friendsListFragment = FriendsListFragment_.builder().showActions(showActions).showInvite(showInvite).build();
        return friendsListFragment;

    }

    @Override
    protected void addRecently() {
        super.addRecently();
        // Headers are turned on and the empty views removed so a placeholder does not cover the
        // recent-search rows.
        friendListPopulator.showHeaders(true);
        clearEmptyViews();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Hides both placeholders and detaches the list's empty view; updateEmptyViews restores one of
     * them.
     */
    private void clearEmptyViews() {
        emptyFacebookView.setVisibility(View.GONE);
        emptyGuestView.setVisibility(View.GONE);
        mListView.setEmptyView(null);
    }

    @Override
    protected INewGameUserSectionConverter<SuggestedOpponentDTO> getSearchResultConverter() {
        if(mSearchResultConverter == null){
            mSearchResultConverter = new FriendsListFragment.SearchResultSectionConverter(this);
        }
        return mSearchResultConverter;
    }
    
    @Override
	protected INewGameUserSectionConverter<UserListDTO> getRecentFriendsConverter() {
    	if(mRecentFriendsSectionConverter == null){
    		mRecentFriendsSectionConverter = new FriendsListFragment.RecentFriendsSectionConverter(this);
    	}
		return mRecentFriendsSectionConverter;
	}
    
    @Override
	protected INewGameUserSectionConverter<UserListDTO> getFriendsConverter() {
    	if(mFriendSectionConverter == null){
    		mFriendSectionConverter = new FriendsListFragment.FriendsSectionConverter(this);
    	}
		return mFriendSectionConverter;
	}

    /**
     * Expects facebookLogin, facebookInvite and mListView to already be bound, since each is
     * dereferenced directly.
     */
    public void afterViews() {
        facebookLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginWithFacebook();
            }
        });
        facebookInvite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showInviteFriendsDialog();
            }
        });
        mListView.setOnItemClickListener(this);
        updateEmptyViews();

        registerForContextMenu(mListView);

        mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                // The menu position is shifted by two to reach the adapter item, so two list rows
                // are taken to come before the adapter's items; a long press on list position 5
                // reads adapter item 3.
                UserDTO friend = ((FriendsListItem)mAdapter.getItem(info.position - 2)).getFriend();

                // A friend with a null id gets no menu at all, so nothing is inflated for that
                // row.
                if (friend.getId() != null) {
                    getActivity().getMenuInflater().inflate(R.menu.friends_list_options_menu, menu);
                    // Only one action remains: favorites can be removed, everyone else can be
                    // added.
                    if (friend.isFavorite()) {
                        menu.removeItem(R.id.add_friend);
                    } else {
                        menu.removeItem(R.id.remove_friend);
                    }
                    // Each remaining item is routed to onMenuItemClick on this fragment.
                    for (int i = 0; i < menu.size(); i++) {
                        menu.getItem(i).setOnMenuItemClickListener(FriendsListFragment.this);
                    }
                }
            }
        });
    }

    /**
     * A user with no Facebook id gets the guest placeholder, a linked user the Facebook one. The
     * other view is hidden explicitly because the list only toggles the view currently set as its
     * empty view.
     */
    final void updateEmptyViews() {
        if (TextUtils.isEmpty(mCredentialsManager.getFacebookId())) {
            emptyFacebookView.setVisibility(View.GONE);
            mListView.setEmptyView(emptyGuestView);
        } else {
            emptyGuestView.setVisibility(View.GONE);
            mListView.setEmptyView(emptyFacebookView);
        }
    }

    final void inviteFacebookFriends() {
        // The invite text is the try_out string formatted with the app name.
        String message = getString(R.string.try_out, getString(R.string.app_name));
        mFacebookManager.invite(getActivity(), message, new FacebookManager.FacebookDialogRequestCallback<List<String>>() {

            @Override
            public void onCompleted(List<String> invitedIds) {
                Toast.makeText(getActivity(), R.string.facebook_invite_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String exception) {
                // The error path checks for a detached fragment before showing a toast; the raw
                // error text is shown only in debug builds.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.facebook_invite_failure, Toast.LENGTH_SHORT).show();
                    if (StaticConfiguration.isDebug()) {
                        Toast.makeText(getActivity(), "Facebook Error: " + exception, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    final void loginWithFacebook() {
        // Reads the "FROM" entry from the fragment arguments, so an arguments bundle must have
        // been set when the fragment was created.
        new LinkFacebookAsyncTask<FragmentActivity, FacebookActionsDialog>(getString(R.string.loading), mFacebookManager, mLoginDataSource, mCredentialsManager,mAnalyticsLogger, getArguments().getString("FROM")) {

            @Override
            protected void onLinkSuccess(FragmentActivity context) {
                super.onLinkSuccess(context);
                // Once linked, a Facebook id exists, so the empty view switches to the Facebook
                // placeholder before the list is reloaded.
                updateEmptyViews();
                refreshListFriend();
            }
        }.execute(getActivity());
    }

    final void showInviteFriendsDialog() {
        // The invite dialog is opened only after the link check succeeds; a cancelled link does
        // nothing and a failed link shows a long toast.
        mFacebookActions.checkLinkAndExecuteAction(getActivity(), new FacebookActions.FacebookActionCallback() {

            @Override
            public void onLinkCancelled() {
            }

            @Override
            public void onLinkError() {
                Toast.makeText(getApplicationContext(), getString(R.string.facebook_link_failed), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLinkSuccess() {
                inviteFacebookFriends();
                refreshListFriend();
            }
        });
    }

    @Override
    public void cancelSearch(View v) {
        super.cancelSearch(v);
        // Leaving search hides the headers and brings back the empty placeholder that addRecently
        // removed.
        friendListPopulator.showHeaders(false);
        mAdapter.notifyDataSetChanged();
        updateEmptyViews();
    }

    //  *************************************************************************************
    //  View and Tab lifecycle
    //  *************************************************************************************

    @Override
    public BaseAdapter getAdapter() {
        // The populator survives repeated calls, but a new adapter is built and stored in mAdapter
        // each time, so earlier adapter references become stale.
        if (friendListPopulator == null) {
            friendListPopulator = new FriendListPopulator(mCallbacks, this, showActions, showInvite, showChat);
            friendListPopulator.showHeaders(false);
        }
        mAdapter = new UserSectionAdapter(getApplicationContext(), friendListPopulator);
        return mAdapter;
    }

    @Override
    public FriendsListFragment.Callbacks getDummyCallbacks() {
        // No-op callbacks; every method ignores its friend argument.
        return new FriendsListFragment.Callbacks() {

            @Override
            public void onChat(UserDTO friend) {
                //do nothing
            }

            @Override
            public void onPlay(UserDTO friend) {
                //do nothing
            }

            @Override
            public void onFriendSelected(UserDTO friend) {
                //do nothing
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the quick-return scroll listener so it does not outlive the view.
        mListView.setOnScrollListener(null);
    }

    @Override
    public void onDeselected() {
        // The flag is cleared first, then scrolling is detached and any recent/search view is
        // reset so the tab reopens on the plain list.
        isSelected = false;
        if (mListView != null) {
            mListView.setOnScrollListener(null);
        }
        // Search is cleared only while recent results are showing, and the cancel button is hidden
        // along with it.
        if (mAdapter != null && mAdapter.isShowRecent()) {
            mAdapter.clearSearch();
            cancelSearchView.setVisibility(View.GONE);
            if (friendListPopulator != null) {
                friendListPopulator.showHeaders(false);
            }
        }
        clearFocusSearchView();
    }

    @Override
    public void onSelected() {
        // Reloads friends on every selection, then reattaches the quick-return scroll listener
        // that onDeselected removed.
        isSelected = true;
        refreshListFriend();
        clearFocusSearchView();
        if (mListView != null) {
            mListView.setOnScrollListener(quickReturnListener);
        }
        if (mAdapter != null && mAdapter.isShowRecent()) {
            cancelSearchView.setVisibility(View.GONE);
            mAdapter.clearSearch();
            if (friendListPopulator != null) {
                friendListPopulator.showHeaders(false);
            }
        }
        // The placeholder is re-chosen because the Facebook link state may have changed while the
        // tab was hidden.
        updateEmptyViews();
        showFirstTimePopup();
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.friend_list_fragment, null);
	}

    @Override
    protected boolean isSelected() {
        return isSelected;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same two-row offset as the context menu, so list position 2 maps to adapter
        // item 0.
        FriendsPanelItem item = (FriendsPanelItem) mAdapter.getItem(position - 2);
        //click on friend, the activity will decide what to do
        mCallbacks.onFriendSelected(((FriendsListItem) item).getFriend());
        // The tapped friend is also stored as a recent search entry.
        mRecentlyManager.addNewSearch(((FriendsListItem) item).getFriend());
    }

    // *********************************************
    // MENU method + friend options actions
    // *********************************************

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final int id = item.getItemId();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The info object is the one created for the long-pressed row, so the friend is looked up
        // again with the same offset.
        UserDTO friend = ((FriendsListItem)mAdapter.getItem(info.position - 2)).getFriend();
        if (id == R.id.add_friend) {
            addFavorite(friend);
            return true;
        }
        if (id == R.id.remove_friend) {
            onUnfriend(friend);
            return true;
        }
        // Returning false for other ids leaves them to other handlers.
        return false;
    }

    public void onUnfriend(UserDTO friend) {
        Bundle bundle = new Bundle();
        // Action code 1 is the "remove friend" case in onAccept; the friend travels in the bundle
        // as a Serializable under "userObject".
        bundle.putInt("action", 1);
        bundle.putSerializable("userObject", friend);
        String dialogTitle = getString(R.string.are_you_sure_unfriend, friend.getName());
        String labelYes = getString(R.string.yes);
        String labelNo = getString(R.string.no);
        AcceptCancelDialogFragment acceptCancelDialogFragment = AcceptCancelDialogFragment.newFragment(dialogTitle, labelYes, labelNo, bundle);
        // Registers this fragment as the dialog's target fragment; onAccept below reads the same
        // "action" and "userObject" keys back.
        acceptCancelDialogFragment.setTargetFragment(this, 0);
        acceptCancelDialogFragment.show(getFragmentManager(), UNFRIEND_DIALOG_TAG);
    }

    @Override
    public void onAccept(Bundle arguments) {
        // Bundles without "action", or with a code other than 1 or 2, are ignored.
        if (arguments.containsKey("action")) {
            switch (arguments.getInt("action")) {
                // remove friend
                case 1:
                    removeFavorite((UserDTO) arguments.getSerializable("userObject"));
                    break;
                // block friend
                case 2:
                    this.blockFriendTask((UserDTO) arguments.getSerializable("userObject"));
                    break;
            }
        }
    }

    @Override
    public void onCancel(Bundle arguments) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header visibility is resynced with the adapter's search state and the data is
        // invalidated so the rows are rebuilt on return.
        friendListPopulator.showHeaders(mAdapter.isSearching());
        mAdapter.notifyDataSetInvalidated();
    }

    /** ****************************************************************************
     *  Services
     ***************************************************************************** */

    private void addFavorite(final UserDTO friend) {
        // Favorites are added optimistically: the flag is set and the list redrawn before the
        // request, so the star appears at once.
        new AuthDialogErrorManagedAsyncTask<FragmentActivity, Void>() {

            @Override
            protected void onPreExecute(FragmentActivity context) {
                friend.setIsFavorite(true);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public Void doInBackground() throws Exception {
				mCommonDataSource.addFavorite(friend.getId());
                return null;
            }

            @Override
            protected void onException(FragmentActivity context, Exception e) {
                super.onException(context, e);
                // A failed request undoes the optimistic flag and redraws.
                friend.setIsFavorite(false);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onPostExecute(FragmentActivity context, Void result) {
            	// On success the friend is stored as a recent search and a follow event is tracked
            	// with the "third_profile" attribute.
            	mRecentlyManager.addNewSearch(friend);
            	SocialFollowPlayerAttributes socialFollowPlayerAttributes = new SocialFollowPlayerAttributes("third_profile");
        		UserInfoAnalytics.trackCustomEvent(context,
        				CommonUserInfoKeys.SOCIAL_FOLLOW_PLAYER,
        				socialFollowPlayerAttributes.getAttributes());
            };
        }.execute(getActivity());
    }

    private void removeFavorite(final UserDTO friend) {
        // Same optimistic pattern as addFavorite, in reverse, with no recent-search or analytics
        // step on success.
        new AuthDialogErrorManagedAsyncTask<Activity, Void>() {

            @Override
            protected void onPreExecute(FragmentActivity context) {
                super.onPreExecute(context);
                friend.setIsFavorite(false);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public Void doInBackground() {
				mCommonDataSource.removeFavorite(friend.getId());
                return null;
            }

            @Override
            protected void onException(Activity context, Exception e) {
                super.onException(context, e);
                friend.setIsFavorite(true);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onPostExecute(Activity activity, Void result) {
                super.onPostExecute(activity, result);
            }
        }.execute(getActivity());
    }

    @Override
    public void onAddNewFriend(UserDTO friendSuggestion) {
        addFavorite(friendSuggestion);
    }

    @Override
    public void onInvite(UserDTO friendSuggestion) {
        fireInviteTask(friendSuggestion);
    }

    private void fireInviteTask(final UserDTO friendSuggestion) {
        // Marked INVITED before the request starts, set back to NOT_INVITED if it throws, and set
        // to INVITED again on success.
        friendSuggestion.setInvitationStatus(UserDTO.InvitationStatus.INVITED);
        mAdapter.notifyDataSetChanged();
        new AuthDialogErrorManagedAsyncTask<FragmentActivity, Void>() {

            @Override
            public Void doInBackground() throws Exception {
				mCommonDataSource.inviteFriend(friendSuggestion.getId());
                return null;
            }

            @Override
            protected void onException(FragmentActivity context,
                                       Exception ex) {
                super.onException(context, ex);
                friendSuggestion.setInvitationStatus(UserDTO.InvitationStatus.NOT_INVITED);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onPostExecute(FragmentActivity result, Void notHandled) {
                super.onPostExecute(result, notHandled);
                friendSuggestion.setInvitationStatus(UserDTO.InvitationStatus.INVITED);
                mAdapter.notifyDataSetChanged();
            }
        }.execute(getActivity());
    }

    //  *************************************************************************************
    //  Blocks
    //  *************************************************************************************

    private void blockFriendTask(final UserDTO user) {
        // Blocking changes nothing up front; only after the server call succeeds is the user
        // marked blocked in chat history and the list redrawn.
        new AuthDialogErrorManagedAsyncTask<Activity, Void>() {

            @Override
            public Void doInBackground() {
				mCommonDataSource.addBlock(user.getId());
                return null;
            }

            @Override
            protected void onException(Activity context, Exception e) {
                super.onException(context, e);
            }

            @Override
            protected void onPostExecute(Activity activity, Void notHandled) {
                super.onPostExecute(activity, notHandled);
                mCommonChatDataSource.updateUserBlockedInHistory(true, user.getId());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void showErrorMessage(Exception exception, String errorMessage) {
                Toast.makeText(getActivity(), getString(R.string.error_chat_message), Toast.LENGTH_LONG).show();
            }
        }.execute(getActivity());
    }

    /**
     * Host actions for a friend row; getDummyCallbacks supplies no-op versions.
     */
    public interface Callbacks {
            public void onChat(UserDTO friend);

            public void onPlay(UserDTO friend);

            public void onFriendSelected(UserDTO friend);
        }

    /**
     * Turns the friends response into at most one FRIENDS section; the input itself must be
     * non-null, as data.getList() is called on it directly.
     */
    static class FriendsSectionConverter implements INewGameUserSectionConverter<UserListDTO>{

    	final FriendsListFragment fragment;

    	//*************************************************************************************
        //  Constructors & initializers
        //*************************************************************************************

    	FriendsSectionConverter(FriendsListFragment friendsListFragment) {
    		super();
    		this.fragment = friendsListFragment;
    	}

    	@Override
    	public List<UserSection> convertSections(UserListDTO data) {
    		List<UserSection> userSections = new ArrayList<UserSection>();
            if (data.getList() != null) {
                final List<UserDTO> list = data.getList();
                // A list of three users gives one section holding those three; an empty or null
                // list gives an empty result, never an empty section.
                if (list != null && list.size() > 0) {
                    final UserSection userSection = new UserSection();
                    userSection.setSection(FriendsPanelSection.FRIENDS);
                    // Every section built here has invite-all turned off.
                    userSection.setShowInviteAll(false);
                    userSection.setUsers(list);
                    userSections.add(userSection);
                }
            }
            return userSections;
    	}
    }

    /**
     * Same shape as FriendsSectionConverter but tags the single section RECENT_FRIENDS.
     */
    static class RecentFriendsSectionConverter implements INewGameUserSectionConverter<UserListDTO> {

    	final FriendsListFragment fragment;

    	RecentFriendsSectionConverter(FriendsListFragment fragment) {
    		this.fragment = fragment;
    	}

    	@Override
    	public List<UserSection> convertSections(UserListDTO object) {
    		List<UserSection> ret = new ArrayList<UserSection>();
    		// A null or empty user list returns an empty section list.
    		if (object.getList() != null) {
    			List<UserDTO> userList = object.getList();
    			if (userList != null && userList.size() > 0) {
    				UserSection section = new UserSection();
    				section.setSection(FriendsPanelSection.RECENT_FRIENDS);
    				section.setShowInviteAll(false);
    				section.setUsers(userList);
    				ret.add(section);
    			}
    		}
    		return ret;

    	}

    }

    /**
     * Wraps non-empty search results in one SEARCH_FRIENDS section; no results give an empty list.
     */
    static class SearchResultSectionConverter implements INewGameUserSectionConverter<SuggestedOpponentDTO> {

    	final FriendsListFragment fragment;

    	SearchResultSectionConverter(FriendsListFragment fragment) {
    		this.fragment = fragment;
    	}

    	@Override
    	public List<UserSection> convertSections(SuggestedOpponentDTO object) {
    		List<UserSection> sections = new ArrayList<UserSection>();
    		// getList() is called twice, so both calls are expected to return the same list.
    		if (object.getList() != null && object.getList().size() > 0) {
    			UserSection section = new UserSection();
    			section.setSection(FriendsPanelSection.SEARCH_FRIENDS);
    			section.setShowInviteAll(false);
    			section.setUsers(object.getList());
    			sections.add(section);
    		}
    		return sections;
    	}

    }
}
