/*
 * Wires the dashboard fragment to its collaborators, views and input handlers across the lifecycle
 * of DashboardFragment. onCreate fills every manager field from its getInstance_ factory and calls
 * init() before the parent's onCreate. A private OnViewChangedNotifier is made current during that
 * step, so this fragment registers as its view-change listener. onCreateView keeps the root view,
 * falling back to the dashboard_content layout, and onViewCreated fires the notifier. Its
 * onViewChanged binds the view fields, attaches click, touch and long-click handlers, and then
 * calls initUI(). findViewById searches the kept root until onDestroyView clears it.
 */
package com.drabenex.apalabrados.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.apalabrados.BitmapBoardManager_;
import com.drabenex.apalabrados.RackStateManager_;
import com.drabenex.apalabrados.SkinManager_;
import com.drabenex.apalabrados.SoundPlayer_;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.ShopHeader;
import com.drabenex.apalabrados.views.TournamentBarView;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.GameLanguagesManager_;
import com.drabenex.gamescommon.config.CommonAppData_;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager_;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.mediation.MediationManager_;
import com.drabenex.gamescommon.menu.friends.FriendsPanelDataManager_;
import com.drabenex.gamescommon.version.VersionManager_;
import com.drabenex.quickreturn.views.NotifyingScrollView;
import com.drabenex.tools.logging.AnalyticsLogger_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardFragment_
    extends DashboardFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during onCreate. notifyViewChanged in onViewCreated passes
     * that listener this fragment as the HasViews source.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView. It is null before that call and after onDestroyView, and
     * in those windows findViewById returns null.
     */
    private View contentView_;

    /**
     * Entry point for creating the fragment. build() yields an instance of this subclass, so the
     * injection and view binding below take place.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Runs from onCreate while onViewChangedNotifier_ is the current notifier, so the registration
     * lands on it. Every field is set before init() is called, so init() can use any of them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRackStateManager = RackStateManager_.getInstance_(getActivity());
        mSoundPlayer = SoundPlayer_.getInstance_(getActivity());
        mBitmapBoardManager = BitmapBoardManager_.getInstance_(getActivity());
        mApalabradosDataSource = ApalabradosDataSource_.getInstance_(getActivity());
        mNotificationBadgeManager = NotificationBadgeManager_.getInstance_(getActivity());
        mCommonAppData = CommonAppData_.getInstance_(getActivity());
        skinManager = SkinManager_.getInstance_(getActivity());
        mPreferences = DrabenexGamesPreferences_.getInstance_(getActivity());
        mGameLanguagesManager = GameLanguagesManager_.getInstance_(getActivity());
        mVersionManager = VersionManager_.getInstance_(getActivity());
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getActivity());
        mMediationManager = MediationManager_.getInstance_(getActivity());
        mCredentialsManager = CredentialsManager_.getInstance_(getActivity());
        mDtoPersistanceManager = DtoPersistanceManager_.getInstance_(getActivity());
        mFriendsPanelDataManager = FriendsPanelDataManager_.getInstance_(getActivity());
        mApalabradosAnalyticsManager = ApalabradosAnalyticsManager_.getInstance_(getActivity());
        init();
    }

    /**
     * Searches inside the fragment's own root, not the activity. onViewChanged relies on this
     * returning null when no root exists.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the current notifier and returns the old one. Restoring the old
        // one after super.onCreate keeps this fragment's registration out of any other component's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so the parent's onCreate already sees the managers
        // and whatever init() prepared.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the parent supplies no view, the dashboard_content layout is inflated instead.
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dashboard_content, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent tears down, so no later lookup hands out views of the
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup yields null if the layout lacks that id, and the field then holds null. The
        // listener blocks below check each view before attaching handlers to it.
        scrollContainer = ((ViewGroup) hasViews.findViewById(R.id.scroll_container));
        adPlaceAdmob = hasViews.findViewById(R.id.ad_place_admob);
        layoutTopContainer = ((ViewGroup) hasViews.findViewById(R.id.top_container));
        skinsButton = hasViews.findViewById(R.id.btn_skins);
        imgBloomedFriends = ((ImageView) hasViews.findViewById(R.id.img_bloomed_friends));
        imgBloomedSettings = ((ImageView) hasViews.findViewById(R.id.img_bloomed_settings));
        unreadConversations = ((TextView) hasViews.findViewById(R.id.unreadMessages));
        shopHeader = ((ShopHeader) hasViews.findViewById(R.id.shop_header));
        layoutContainer = ((ViewGroup) hasViews.findViewById(R.id.container));
        horizontalLogo = hasViews.findViewById(R.id.horizontal_logo);
        imgFriends = ((ImageView) hasViews.findViewById(R.id.img_friends));
        scrollView = ((NotifyingScrollView) hasViews.findViewById(R.id.scroll_view));
        adPlaceMopub = hasViews.findViewById(R.id.ad_place_mopub);
        tournamentBarView = ((TournamentBarView) hasViews.findViewById(R.id.tournament_header));
        friends = hasViews.findViewById(R.id.ll_friends);
        imgSettings = ((ImageView) hasViews.findViewById(R.id.img_settings));
        adPlaceAppodeal = hasViews.findViewById(R.id.ad_place_appodeal);
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.pullable_scroll));
        settings = hasViews.findViewById(R.id.ll_settings);
        View view = hasViews.findViewById(R.id.btn_new_game);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DashboardFragment_.this.clickNewGame();
                }
            });
        }
        // A touch listener sees each event before the view's own click handling. If touchFriends
        // returns true, the event is consumed and clickFriend is not reached, so the click fires
        // only when it returns false.
        if (friends!= null) {
            friends.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DashboardFragment_.this.clickFriend();
                }
            });
            friends.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return DashboardFragment_.this.touchFriends(view, motionEvent);
                }
            });
        }
        if (settings!= null) {
            settings.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DashboardFragment_.this.clickSetting();
                }
            });
            // The same rule applies here: clickSetting runs only when touchSettings returns false
            // for the event.
            settings.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return DashboardFragment_.this.touchSettings(view, motionEvent);
                }
            });
        }
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        if (horizontalLogo!= null) {
            horizontalLogo.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    DashboardFragment_.this.logoLongClick();
                    return true;
                }
            });
        }
        // Called last, so initUI finds every view field and handler already bound.
        initUI();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so binding works on a fully created view. The
        // notifier passes this fragment, whose findViewById searches contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder whose args bundle becomes the fragment's arguments. It offers no argument setters,
     * so the dashboard takes no arguments through it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DashboardFragment>
    {


        @Override
        public DashboardFragment build() {
            DashboardFragment_ fragment_ = new DashboardFragment_();
            // setArguments must run before the fragment is attached, which is why it happens here
            // at build time.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
