/*
 * Extends FriendsListFragment by filling in its services, fragment arguments and view fields, and
 * by moving friend add and remove callbacks onto the main thread. In onCreate it installs its own
 * OnViewChangedNotifier so that init_ registers this fragment with it, then puts back the previous
 * notifier. onCreateView keeps the root view in contentView_. onViewCreated then fires the
 * notifier, which calls onViewChanged to look up views, attach the clear-search click handler and
 * run initViews followed by afterViews. The nested builder writes boolean flags into the arguments
 * Bundle, and injectFragmentArguments_ reads them back.
 */
package com.drabenex.gamescommon.findfriend;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.datasource.ChatDataSource_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.social.FacebookActions_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.social.facebook.FacebookManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.builder.FragmentBuilder;
@SuppressLint("InflateParams")
public final class FriendsListFragment_ extends FriendsListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view of the fragment, set in onCreateView and cleared in onDestroyView; findViewById
     * searches only this view.
     */
    private View contentView_;
    /**
     * Registration in init_ reaches this notifier only because onCreate makes it the current
     * notifier while init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    // Let the posted runnables reach the parent implementations.
    static void callSuperOnFriendRemoved(FriendsListFragment_ fragment_, Long userId) {
        fragment_.superOnFriendRemoved(userId);
    }

    static void callSuperOnFriendAdded(FriendsListFragment_ fragment_, Long userId) {
        fragment_.superOnFriendAdded(userId);
    }

    /**
     * Arguments set on the returned builder are attached with setArguments when build creates the
     * fragment.
     */
    public static FriendsListFragment_.FragmentBuilder_ builder() {
        return new FriendsListFragment_.FragmentBuilder_();
    }

    /**
     * Runs before super.onCreate, so the parent's onCreate already sees injected arguments and
     * services; each service comes from its getInstance_ using the host activity.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mCommonDataSource = CommonDataSource_.getInstance_(getActivity());
        mFacebookManager = FacebookManager_.getInstance_(getActivity());
        mRecentlyManager = RecentlySearchedManager_.getInstance_(getActivity());
        mPreferences = DrabenexGamesPreferences_.getInstance_(getActivity());
        mCredentialsManager = CredentialsManager_.getInstance_(getActivity());
        mFacebookActions = FacebookActions_.getInstance_(getActivity());
        friendsManager = FriendsManager_.getInstance_(getActivity());
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getActivity());
        mCommonChatDataSource = ChatDataSource_.getInstance_(getActivity());
        mLoginDataSource = LoginDataSource_.getInstance_(getActivity());
    }

    /**
     * A flag is overwritten only when its key is present, so a missing key or a null arguments
     * Bundle leaves the field at the value it had in the parent class.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("showInvite")) {
                showInvite = args_.getBoolean("showInvite");
            }
            if (args_.containsKey("showActions")) {
                showActions = args_.getBoolean("showActions");
            }
            if (args_.containsKey("showChat")) {
                showChat = args_.getBoolean("showChat");
            }
        }
    }

    /**
     * Returns null before onCreateView and after onDestroyView; onViewChanged performs all its
     * lookups through this method.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced, and restoring that one afterwards
        // keeps later registrations out of this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The friend_list_fragment layout is inflated only when the parent returns no view;
        // attachToRoot is false, so the container does not get the view at this point.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.friend_list_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent runs, so findViewById stops returning views from the destroyed
        // hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onFriendAdded(final Long userId) {
        // The parent method runs later on the main thread, even when this is called from another
        // thread or from the main thread itself.
        handler_.post(new FriendsListFragment_.Closure3(this, userId));
    }

    @Override
    public void onFriendRemoved(final Long userId) {
        handler_.post(new FriendsListFragment_.Closure2(this, userId));
    }

    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id; only the clear-filter button is
        // checked before use.
        cancelSearchView = hasViews.findViewById(R.id.clearFilterButton);
        searchTextBox = ((EditText) hasViews.findViewById(R.id.searchField));
        emptyGuest = hasViews.findViewById(R.id.emptyGuest);
        mListView = ((ListView) hasViews.findViewById(R.id.friend_list));
        emptyGuestFacebook = hasViews.findViewById(R.id.emptyFacebook);
        searchView = hasViews.findViewById(R.id.searchPanel);
        // emptyFacebookView and emptyGuestView end up holding the same views as emptyGuestFacebook
        // and emptyGuest.
        emptyFacebookView = emptyGuestFacebook;
        facebookInvite = hasViews.findViewById(R.id.fb_invite_button);
        facebookLogin = hasViews.findViewById(R.id.fb_login_button);
        emptyGuestView = emptyGuest;
        if (cancelSearchView != null) {
            cancelSearchView.setOnClickListener(new FriendsListFragment_.Closure1(this));
        }
        // Both calls run only after every field above has been assigned, and initViews runs before
        // afterViews.
        initViews();
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, when contentView_ is already set, so the lookups
        // in onViewChanged can find their views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The private wrappers let the static helpers, and through them the posted runnables, call the
     * parent methods.
     */
    private void superOnFriendRemoved(Long userId) {
        super.onFriendRemoved(userId);
    }

    private void superOnFriendAdded(Long userId) {
        super.onFriendAdded(userId);
    }

    /**
     * Bound to the main looper, so posted runnables always run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Passes clicks on the clear-filter button to cancelSearch, along with the clicked view.
     */
    static class Closure1
        implements View.OnClickListener
    {

        final FriendsListFragment_ fragment;

        Closure1(FriendsListFragment_ fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.cancelSearch(view);
        }

    }

    /**
     * Keeps the fragment and user id until the main thread runs it, so the fragment stays
     * reachable while the runnable is queued.
     */
    static class Closure2
        implements Runnable
    {

        Closure2(FriendsListFragment_ fragment, Long l) {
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

    /**
     * Works like Closure2, but reports an added friend instead of a removed one.
     */
    static class Closure3
        implements Runnable
    {

        Closure3(FriendsListFragment_ fragment, Long l) {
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

    /**
     * Each setter returns the builder for chaining, and every call to build creates a new
     * fragment.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FriendsListFragment>
    {


        public FriendsListFragment build() {
            FriendsListFragment_ fragment_ = new FriendsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ showInvite(boolean showInvite) {
            args.putBoolean("showInvite", showInvite);
            return this;
        }

        public FragmentBuilder_ showActions(boolean showActions) {
            args.putBoolean("showActions", showActions);
            return this;
        }

    }
}
