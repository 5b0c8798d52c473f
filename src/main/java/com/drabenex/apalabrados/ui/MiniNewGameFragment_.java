/*
 * Subclass of MiniNewGameFragment that does the fragment's wiring. onCreate reads the opponent and
 * rematch arguments and fetches the shared helpers. onCreateView inflates mini_new_game_fragment
 * when the base class builds no view. onViewCreated then finds the child views, hooks up the close
 * and play buttons, and runs afterViews and then init. Instances with arguments come from the
 * builder. The view is dropped in onDestroyView, and findViewById returns null until the next view
 * exists.
 */
package com.drabenex.apalabrados.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager_;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.FlagsLayout;
import com.drabenex.apalabrados.views.GameModeButton;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.gamescommon.GameLanguagesManager_;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager_;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.view.UserBannerView;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.widget.CustomFontTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MiniNewGameFragment_
    extends MiniNewGameFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * A notifier for this fragment alone: it collects this fragment's view listener during
     * onCreate and fires it once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is this fragment's own because
        // onCreate swapped it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        languagesManager = GameLanguagesManager_.getInstance_(getActivity());
        mGameLanguagesManager = GameLanguagesManager_.getInstance_(getActivity());
        dtoPersistanceManager = DtoPersistanceManager_.getInstance_(getActivity());
        mDataSource = ApalabradosDataSource_.getInstance_(getActivity());
        mAnalyticsManager = ApalabradosAnalyticsManager_.getInstance_(getActivity());
        mPreferences = DrabenexGamesPreferences_.getInstance_(getActivity());
        mAnalyticsLogger = AnalyticsLogger_.getInstance_(getActivity());
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Arguments are optional: a missing key leaves the field at the value the base class gives
        // it.
        if (args!= null) {
            if (args.containsKey("mOpponent")) {
                mOpponent = ((UserDTO) args.getSerializable("mOpponent"));
            }
            if (args.containsKey("mRematch")) {
                mRematch = args.getBoolean("mRematch");
            }
        }
    }

    /**
     * Searches only this fragment's own view. The result is null before onCreateView and after
     * onDestroyView. onViewChanged looks up every child through this method.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ so the registration lands on this fragment's notifier. It is
        // undone after super.onCreate so that objects created later register elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may build its own view. Only when it returns null is the layout inflated,
        // unattached, for the container to add.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mini_new_game_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base call, so findViewById stops returning views from the destroyed
        // layout.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout gives a null field, while a view of another type makes the
        // cast throw.
        userHeader = ((UserBannerView) hasViews.findViewById(R.id.mini_new_game_user_header));
        detailModeText = ((CustomFontTextView) hasViews.findViewById(R.id.detail_mode_text));
        flagsLayout = ((FlagsLayout) hasViews.findViewById(R.id.flagsLayout));
        fastModeButton = ((GameModeButton) hasViews.findViewById(R.id.new_game_fast_mode_button));
        fastModeButtonTick = ((ImageView) hasViews.findViewById(R.id.new_game_fast_mode_button_tick));
        normalModeButton = ((GameModeButton) hasViews.findViewById(R.id.new_game_normal_mode_button));
        normalModeButtonTick = ((ImageView) hasViews.findViewById(R.id.new_game_normal_mode_button_tick));
        {
            View view = hasViews.findViewById(R.id.mini_new_game_close_button);
            // A button missing from the layout is left without a click listener instead of
            // failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MiniNewGameFragment_.this.miniNewGameCloseButtonClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.mini_new_game_play_button);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MiniNewGameFragment_.this.miniNewGamePlayButtonClicked();
                    }
                });
            }
        }
        // Runs only after every view field and click listener is set, so both methods can use
        // them; afterViews always comes before init.
        afterViews();
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view must already exist before the notifier fires, since onViewChanged searches
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Collects arguments into a bundle. build always makes the subclass, so the wiring above takes
     * effect.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MiniNewGameFragment>
    {


        @Override
        public MiniNewGameFragment build() {
            MiniNewGameFragment_ fragment_ = new MiniNewGameFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ mOpponent(UserDTO mOpponent) {
            // Stored as Serializable under the same key that injectFragmentArguments_ reads back.
            args.putSerializable("mOpponent", mOpponent);
            return this;
        }

        public FragmentBuilder_ mRematch(boolean mRematch) {
            args.putBoolean("mRematch", mRematch);
            return this;
        }

    }

}
