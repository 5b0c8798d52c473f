/*
 * Subclass of the friends list fragment that fills its managers, copies builder arguments into
 * fields, binds views by id, and moves friend-change callbacks onto the main thread. `onCreate`
 * installs this fragment's notifier before `init_`, so the listener registration inside `init_`
 * lands on that notifier. Later, `onViewCreated` fires it, which calls `onViewChanged` to look up
 * the views, wire the clear-filter button, and run `initViews` then `afterViews`. The root view is
 * cached from `onCreateView` until `onDestroyView`, and `findViewById` searches only inside it.
 * `FragmentBuilder_` puts options into the argument bundle that `injectFragmentArguments_` reads
 * back.
 */
package com.drabenex.apalabrados.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.datasource.ChatDataSource_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.findfriend.FriendsManager_;
import com.drabenex.gamescommon.findfriend.RecentlySearchedManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.social.FacebookActions_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.social.facebook.FacebookManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApalabradosFriendListFragment_
    extends ApalabradosFriendListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view used by `findViewById`, null outside the created-view window.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread posted them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while `onViewChangedNotifier_` is installed, because `init_` registers on
        // whichever notifier is current.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this fragment on the notifier swapped in by `onCreate`, which `onViewCreated`
        // later fires.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mCommonDataSource = CommonDataSource_.getInstance_(getActivity());
        mRecentlyManager = RecentlySearchedManager_.getInstance_(getActivity());
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getActivity());
        mFacebookManager = FacebookManager_.getInstance_(getActivity());
        mLoginDataSource = LoginDataSource_.getInstance_(getActivity());
        mPreferences = DrabenexGamesPreferences_.getInstance_(getActivity());
        mCredentialsManager = CredentialsManager_.getInstance_(getActivity());
        mFacebookActions = FacebookActions_.getInstance_(getActivity());
        friendsManager = FriendsManager_.getInstance_(getActivity());
        mCommonChatDataSource = ChatDataSource_.getInstance_(getActivity());
        mApalabradosAnalyticsManager = ApalabradosAnalyticsManager_.getInstance_(getActivity());
    }

    /**
     * A key absent from the bundle leaves that field at its parent default. With no arguments at
     * all, no field changes.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("showChat")) {
                showChat = args_.getBoolean("showChat");
            }
            if (args_.containsKey("showInvite")) {
                showInvite = args_.getBoolean("showInvite");
            }
            if (args_.containsKey("showActions")) {
                showActions = args_.getBoolean("showActions");
            }
        }
    }

    @Override
    public View findViewById(int id) {
        // Returns null before `onCreateView` and after `onDestroyView`, so view lookups then find
        // nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout yields a null field.
        emptyGuestView = hasViews.findViewById(R.id.emptyGuest);
        searchTextBox = ((EditText) hasViews.findViewById(R.id.searchField));
        searchView = hasViews.findViewById(R.id.searchPanel);
        mListView = ((ListView) hasViews.findViewById(R.id.friend_list));
        cancelSearchView = hasViews.findViewById(R.id.clearFilterButton);
        facebookLogin = hasViews.findViewById(R.id.fb_login_button);
        emptyFacebookView = hasViews.findViewById(R.id.emptyFacebook);
        facebookInvite = hasViews.findViewById(R.id.fb_invite_button);
        // The guest and Facebook empty-state aliases point to the same views found above.
        emptyGuestFacebook = emptyFacebookView;
        emptyGuest = emptyGuestView;
        // The click listener is attached only when the layout has the clear-filter button.
        if (cancelSearchView!= null) {
            cancelSearchView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    cancelSearch(view);
                }

            });
        }
        // `initViews` runs before `afterViews`, both after every field is bound.
        initViews();
        afterViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent has handled the created view, so `onViewChanged` sees the full
        // layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onFriendAdded(final Long userId) {
        // The parent handler runs later on the main thread, not inside this call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ApalabradosFriendListFragment_.super.onFriendAdded(userId);
            }

        });
    }

    @Override
    public void onFriendRemoved(final Long userId) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ApalabradosFriendListFragment_.super.onFriendRemoved(userId);
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ApalabradosFriendListFragment>
    {


        @Override
        public ApalabradosFriendListFragment build() {
            // Always creates the underscore subclass so injection and view binding happen. The
            // builder's accumulated `args` become the fragment arguments.
            ApalabradosFriendListFragment_ fragment_ = new ApalabradosFriendListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored under "showActions", the key `injectFragmentArguments_` reads.
         */
        public FragmentBuilder_ showActions(boolean showActions) {
            args.putBoolean("showActions", showActions);
            return this;
        }

    }

}
