/*
 * Subclass of ProfileFragment that does dependency injection and view binding through the
 * AndroidAnnotations runtime. onCreate makes this instance's notifier current while init_
 * registers the fragment, reads its arguments and fetches shared manager instances. After the view
 * exists, onViewCreated fires the notifier, and onViewChanged binds the views and then calls init
 * and afterViews. FragmentBuilder_ writes the "user", "mConsultedUser" and "mFrom" arguments that
 * injectFragmentArguments_ later reads back.
 */
package com.drabenex.apalabrados.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.ProfileAchievementsView;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.profile.ui.ProfilePerformanceView;
import com.drabenex.gamescommon.profile.ui.ProfileUserPagerHeader;
import com.drabenex.gamescommon.profile.ui.ProfileVersusView;
import com.drabenex.widget.ObservableScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFragment_ extends ProfileFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Must run while this instance's notifier is the current one so the registration lands on it;
     * onCreate arranges that.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mFacebookManager = com.drabenex.tools.social.facebook.FacebookManager_.getInstance_(getActivity());
        mChangeImageDialog = com.drabenex.gamescommon.profile.image.ChangeImageProfileDialog_.getInstance_(getActivity());
        mFacebookActions = com.drabenex.gamescommon.social.FacebookActions_.getInstance_(getActivity());
        mCredentialsManager = com.drabenex.gamescommon.login.datasource.CredentialsManager_.getInstance_(getActivity());
        mPreferences = com.drabenex.gamescommon.DrabenexGamesPreferences_.getInstance_(getActivity());
        mCommonDataSource = com.drabenex.gamescommon.datasource.CommonDataSource_.getInstance_(getActivity());
        mAnalyticsLogger = com.drabenex.tools.logging.AnalyticsLogger_.getInstance_(getActivity());
        mDtoPersistanceManager = com.drabenex.gamescommon.datasource.DtoPersistanceManager_.getInstance_(getActivity());
        mAnayticsLogger = com.drabenex.tools.logging.AnalyticsLogger_.getInstance_(getActivity());
        mApalabradosDataSource = com.drabenex.apalabrados.datasource.ApalabradosDataSource_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Only keys that are present overwrite fields. A fragment without arguments keeps
        // mConsultedUser at 0, which afterViews turns into the signed-in user.
        if (args_ != null) {
            if (args_.containsKey("mFrom")) {
                mFrom = args_.getString("mFrom");
            }
            if (args_.containsKey("mConsultedUser")) {
                mConsultedUser = args_.getLong("mConsultedUser");
            }
            if (args_.containsKey("user")) {
                user = ((UserDTO) args_.getSerializable("user"));
            }
        }
    }

    /**
     * Looks only inside this fragment's own view, and returns null before onCreateView and after
     * onDestroyView.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only during init_ and the base onCreate; the
        // previous one is restored afterwards so later registrations are not attached here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps a view supplied by the base class; otherwise it inflates the shared profile layout
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.common_profile_fragment, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared first so that lookups after the view is gone return null instead of stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Binding comes before init and afterViews because both use these fields; headerViewPager
     * refers to the same header view.
     */
    public void onViewChanged(HasViews hasViews) {
        mScrollView = ((ObservableScrollView) hasViews.findViewById(R.id.scroll_view));
        mTitle = ((TextView) hasViews.findViewById(R.id.profile_title));
        mProfileUserPagerHeader = ((ProfileUserPagerHeader) hasViews.findViewById(R.id.activity_home_header_pager));
        headerViewPager = mProfileUserPagerHeader;
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        profileVersus = ((ProfileVersusView) hasViews.findViewById(R.id.profileVersus));
        mParallaxFrameLayout = ((FrameLayout) hasViews.findViewById(R.id.parallax_frame_layout));
        profilePerformance = ((ProfilePerformanceView) hasViews.findViewById(R.id.profilePerformance));
        profileAchievements = ((ProfileAchievementsView) hasViews.findViewById(R.id.profileAchievements));
        profileOptions = ((ImageView) hasViews.findViewById(R.id.profileOptions));
        profileBloomedOptions = ((ImageView) hasViews.findViewById(R.id.profileBloomedOptions));
        btnNewGame = ((Button) hasViews.findViewById(R.id.btnNewGame));
        // The listener is attached only when the layout contains the button.
        if (btnNewGame != null) {
            btnNewGame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btnNewGameClicked();
                }

            });
        }
        init();
        afterViews();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the base onViewCreated, so the view returned by onCreateView is in place
        // when onViewChanged looks views up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProfileFragment>
    {

        @Override
        public ProfileFragment build() {
            ProfileFragment_ fragment_ = new ProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * These key names must match the ones read in injectFragmentArguments_.
         */
        public FragmentBuilder_ user(UserDTO user) {
            args.putSerializable("user", user);
            return this;
        }

        public FragmentBuilder_ mConsultedUser(long mConsultedUser) {
            args.putLong("mConsultedUser", mConsultedUser);
            return this;
        }

        public FragmentBuilder_ mFrom(String mFrom) {
            args.putString("mFrom", mFrom);
            return this;
        }

    }

}
