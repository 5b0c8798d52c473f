/*
 * Binds FriendsFragment to its arguments, collaborators and views across the fragment lifecycle.
 * onCreate reads mLanguage from the arguments and fills each manager field before the parent's
 * onCreate. A private OnViewChangedNotifier is current during that step, so this fragment
 * registers as its listener. onViewCreated then fires the notifier, and onViewChanged binds the
 * list, search and empty-state views, wires the clear-filter button, and calls initViews()
 * followed by initView(). Friend add and remove callbacks are moved onto the main thread.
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

import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.findfriend.FriendsManager_;
import com.drabenex.gamescommon.findfriend.RecentlySearchedManager_;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.social.FacebookActions_;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.social.facebook.FacebookManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendsFragment_
    extends FriendsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler that runs the friend callbacks on the UI thread, whatever thread calls
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Arguments are read first, then the collaborators. All of it finishes before super.onCreate,
     * so the parent's onCreate already sees mLanguage and every manager.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mFacebookActions = FacebookActions_.getInstance_(getActivity());
        // mSharedPreferences and mPreferences are both filled from the same preferences factory.
        mSharedPreferences = DrabenexGamesPreferences_.getInstance_(getActivity());
        mFacebookManager = FacebookManager_.getInstance_(getActivity());
        mCredentialsManager = CredentialsManager_.getInstance_(getActivity());
        friendsManager = FriendsManager_.getInstance_(getActivity());
        mRecentlyManager = RecentlySearchedManager_.getInstance_(getActivity());
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getActivity());
        mPreferences = DrabenexGamesPreferences_.getInstance_(getActivity());
        mCommonDataSource = CommonDataSource_.getInstance_(getActivity());
        mPreguntadosDataSource = ApalabradosDataSource_.getInstance_(getActivity());
    }

    /**
     * The key must match the one written by FragmentBuilder_.mLanguage. With no arguments, or no
     * such key, mLanguage keeps whatever value it already had.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("mLanguage")) {
                mLanguage = ((Language) args.getSerializable("mLanguage"));
            }
        }
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier, and restoring it after super.onCreate
        // confines this fragment's registration to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No fallback layout here: if the parent returns null, contentView_ stays null and every
        // lookup in onViewChanged yields null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown, so findViewById stops returning views of the
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onFriendAdded(final Long userId) {
        // The parent's handling runs later on the main looper, not inside this call, so this
        // method returns before the UI changes. userId is final so the Runnable can capture it.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FriendsFragment_.super.onFriendAdded(userId);
            }
        });
    }

    @Override
    public void onFriendRemoved(final Long userId) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                FriendsFragment_.super.onFriendRemoved(userId);
            }
        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        emptyGuest = hasViews.findViewById(R.id.emptyGuest);
        mListView = ((ListView) hasViews.findViewById(R.id.friend_list));
        emptyGuestFacebook = hasViews.findViewById(R.id.emptyFacebook);
        searchView = hasViews.findViewById(R.id.searchPanel);
        cancelSearchView = hasViews.findViewById(R.id.clearFilterButton);
        searchTextBox = ((EditText) hasViews.findViewById(R.id.searchField));
        // Only the clear-filter button gets a listener here. The other bound views are left to
        // initViews() and initView().
        if (cancelSearchView!= null) {
            cancelSearchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FriendsFragment_.this.cancelSearch(view);
                }
            });
        }
        // initViews() runs before initView(), and both run after every field above is set.
        initViews();
        initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FriendsFragment>
    {


        @Override
        public FriendsFragment build() {
            FriendsFragment_ fragment_ = new FriendsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the language as a Serializable under the key that injectFragmentArguments_ reads,
         * then returns the builder for chaining.
         */
        public FragmentBuilder_ mLanguage(Language mLanguage) {
            args.putSerializable("mLanguage", mLanguage);
            return this;
        }

    }

}
