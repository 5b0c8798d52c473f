/*
 * Subclass that supplies NewGameFragment's dependencies and views through AndroidAnnotations
 * helpers. onCreate reads the languages argument and fetches the preferences, persistence and
 * sound singletons, and onCreateView inflates the new_game layout. onViewCreated then triggers
 * onViewChanged, which looks up every view, attaches the click handlers and finally calls
 * initView. This order matters because initView uses both the injected helpers and the bound
 * views. FragmentBuilder_ creates instances with the languages list already in their arguments.
 */
package com.drabenex.apalabrados.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.FlagsLayout;
import com.drabenex.apalabrados.views.GameModeButton;

import java.util.ArrayList;
import org.androidannotations.api.builder.FragmentBuilder;
public final class NewGameFragment_
    extends NewGameFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Root view kept from onCreateView until onDestroyView. findViewById searches inside it.
     */
    private View contentView_;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public static NewGameFragment_.FragmentBuilder_ builder() {
        return new NewGameFragment_.FragmentBuilder_();
    }

    /**
     * Returns null before the view is created or after it is destroyed, so lookups at those times
     * find nothing.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier as the current one while init_ runs, so the listener
        // registration in init_ lands on onViewChangedNotifier_. The previous notifier is restored
        // afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so arguments and helpers are already in place for
        // anything the superclass does during creation.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mPreferences = com.drabenex.gamescommon.DrabenexGamesPreferences_.getInstance_(getActivity());
        dtoPersistanceManager = com.drabenex.gamescommon.datasource.DtoPersistanceManager_.getInstance_(getActivity());
        mSoundPlayer = com.drabenex.apalabrados.SoundPlayer_.getInstance_(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority. The new_game layout is inflated only when the
        // superclass returns null, with attachToRoot false because the fragment manager attaches
        // the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.new_game, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root makes findViewById return null until the next onCreateView.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the view source once per view creation.
        // Listeners and initView therefore run again whenever the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A lookup returns null when the layout lacks that id, and listeners are attached only to
     * views that were found. Both mode buttons share one handler, which toggles between them.
     */
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        flagsLayout = ((FlagsLayout) hasViews.findViewById(R.id.flagsLayout));
        friendTick = ((ImageView) hasViews.findViewById(R.id.friendTick));
        gameModeDescription = ((TextView) hasViews.findViewById(R.id.detail_mode_text));
        randomTick = ((ImageView) hasViews.findViewById(R.id.randomTick));
        friendButton = ((LinearLayout) hasViews.findViewById(R.id.friendButton));
        randomButton = ((LinearLayout) hasViews.findViewById(R.id.randomButton));
        fastModeButtonTick = ((ImageView) hasViews.findViewById(R.id.new_game_fast_mode_button_tick));
        normalModeButtonTick = ((ImageView) hasViews.findViewById(R.id.new_game_normal_mode_button_tick));
        fastModeButton = ((GameModeButton) hasViews.findViewById(R.id.new_game_fast_mode_button));
        normalModeButton = ((GameModeButton) hasViews.findViewById(R.id.new_game_normal_mode_button));
        {
            View view = hasViews.findViewById(R.id.newGameButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        newGameButtonClicked();
                    }
                }
                );
            }
        }
        if (friendButton!= null) {
            friendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    friendButtonClicked();
                }
            }
            );
        }
        if (fastModeButton!= null) {
            fastModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    modeButtonClickListener();
                }
            }
            );
        }
        if (normalModeButton!= null) {
            normalModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    modeButtonClickListener();
                }
            }
            );
        }
        if (randomButton!= null) {
            randomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    randomButtonClicked();
                }
            }
            );
        }
        // Runs last, so every view field it reads has been assigned.
        initView();
    }

    private void injectFragmentArguments_() {
        // With no arguments, or with no languages key, languages keeps its current value, which is
        // null on a new instance.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("languages")) {
                languages = args_.getStringArrayList("languages");
            }
        }
    }

    /**
     * Collects arguments in the FragmentBuilder args bundle. build creates this subclass rather
     * than NewGameFragment, so the injection above takes place.
     */
    public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, NewGameFragment>
    {
      public FragmentBuilder_ languages(ArrayList<String> languages)
      {
        this.args.putStringArrayList("languages", languages);
        return this;
      }

      public NewGameFragment build()
      {
        NewGameFragment_ fragment_ = new NewGameFragment_();
        fragment_.setArguments(this.args);
        return fragment_;
      }
    }
}
