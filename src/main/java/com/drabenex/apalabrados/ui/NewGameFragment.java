/*
 * Drives the new-game screen, where the player picks a board language, a friend or a random
 * opponent, and a fast or normal turn mode, then passes those three choices to
 * Callbacks.onGameStart. initView restores the last opponent and mode choices from preferences and
 * fills the mode buttons with turn times from stored game configs. Each later click updates both
 * the ticks and the stored preference, so the screen reopens as it was left. Fields are assigned
 * only from outside this class, by NewGameFragment_, so initView and every click handler need them
 * set first.
 */
package com.drabenex.apalabrados.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.apalabrados.SoundPlayer;
import com.drabenex.apalabrados.TimeUtils;
import com.drabenex.apalabrados.datasource.dto.GameConfigDTO;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.FlagsLayout;
import com.drabenex.apalabrados.views.GameModeButton;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.tools.navigation.NavigationFragment;

import java.util.ArrayList;
import java.util.Locale;

public class NewGameFragment extends NavigationFragment<NewGameFragment.Callbacks> {

    protected DrabenexGamesPreferences mPreferences;

    /**
     * Language codes offered by the flags layout, read from the "languages" fragment argument.
     */
    protected ArrayList<String> languages;

    protected DtoPersistanceManager dtoPersistanceManager;

    FlagsLayout flagsLayout;

    ImageView friendTick;

    protected TextView gameModeDescription;
    ImageView randomTick;

    LinearLayout friendButton;

    LinearLayout randomButton;

    protected ImageView fastModeButtonTick;

    protected ImageView normalModeButtonTick;

    protected GameModeButton fastModeButton;

    protected GameModeButton normalModeButton;

    private GameConfigDTO fastGamesConfig;

    protected SoundPlayer mSoundPlayer;

    public interface Callbacks {
        void onGameStart(String language, boolean randomOpponent, boolean fastMode);
    }

    /**
     * Builds the fragment through NewGameFragment_, which stores the languages in the arguments
     * bundle, so the list outlives fragment recreation.
     */
    public static Fragment getNewGameFragment(ArrayList<String> languages) {
        return NewGameFragment_.builder().languages(languages).build();
    }

    protected void initView() {
        // A missing classic config only means the normal button gets no expiration time here.
        GameConfigDTO gameConfigDTO = dtoPersistanceManager.getDto("classicGameConfig", GameConfigDTO.class);
        if (gameConfigDTO != null) {
            normalModeButton.setExpirationTime(gameConfigDTO.getTurnTime());
        }

        fastGamesConfig = dtoPersistanceManager.getDto("fastGameConfig", GameConfigDTO.class);
        if (fastGamesConfig != null) {
            fastModeButton.setExpirationTime(fastGamesConfig.getTurnTime());
        }

        // Any stored value other than FAST, in any letter case, falls back to normal mode. A
        // missing key does the same through the NORMAL default.
        final String gameType = mPreferences.getString("game_type", "NORMAL");
        if (gameType.equalsIgnoreCase("FAST")) {
            fastModeButton.setSelected(true);
            normalModeButton.setSelected(false);
            selectFastMode();
        } else {
            normalModeButton.setSelected(true);
            fastModeButton.setSelected(false);
            selectNormalMode();
        }


        flagsLayout.setAvailableLanguages(languages);
        // Friend search is the default when the flag was never stored.
        if (!mPreferences.getBoolean("random_opponent_selected", false)) {
            selectFindByUsernameButton();
        } else {
            selectFindRandomOpponentButton();
        }

    }

    protected void friendButtonClicked() {

        // The sound plays only when the choice actually changes. The selection and the stored flag
        // are rewritten either way.
        if (!friendButton.isSelected()) {
            mSoundPlayer.playGameTypeSelect();
        }
        selectFindByUsernameButton();
    }

    /**
     * Needs exactly one mode button to be selected, as initView sets up, so that flipping both
     * swaps which one is chosen. The chosen button is disabled by selectFastMode or
     * selectNormalMode, so only the other one delivers clicks. Example: normal is selected and
     * fast is tapped, so normal becomes false and fast true, selectFastMode runs, and game_type
     * becomes FAST.
     */
    void modeButtonClickListener() {

        normalModeButton.setSelected(!normalModeButton.isSelected());
        fastModeButton.setSelected(!fastModeButton.isSelected());

        if (normalModeButton.isSelected()) {
            selectNormalMode();
        } else {
            selectFastMode();
        }

        if (fastModeButton.isSelected()) {
            mPreferences.putString("game_type","FAST");
        } else {
            mPreferences.putString("game_type","NORMAL");
        }

        mSoundPlayer.playGameTypeSelect();
    }

    /**
     * Marks fast mode as chosen and rewrites the description. The description is the uppercased
     * mode name, then the game_mode_description format filled with the turn time as its largest
     * value followed by its unit text.
     */
    private void selectFastMode() {
        fastModeButton.setEnabled(false);
        normalModeButton.setEnabled(true);
        fastModeButtonTick.setVisibility(View.VISIBLE);
        normalModeButtonTick.setVisibility(View.INVISIBLE);
        GameConfigDTO fastGamesConfig = dtoPersistanceManager.getDto("fastGameConfig", GameConfigDTO.class);
        String time = TimeUtils.getLargestTimeValue(fastGamesConfig.getTurnTime()) + " " + TimeUtils.getLargestTimeUnit(fastGamesConfig.getTurnTime(), getResources());
        String description = (getString(R.string.game_mode_fast).toUpperCase(Locale.US) + ": " + String.format(getString(R.string.game_mode_description), time));
        gameModeDescription.setText(description);
    }

    /**
     * Mirror of selectFastMode, using the classic config and the game_mode_classic name.
     */
    private void selectNormalMode() {
        fastModeButton.setEnabled(true);
        normalModeButton.setEnabled(false);
        normalModeButtonTick.setVisibility(View.VISIBLE);
        fastModeButtonTick.setVisibility(View.INVISIBLE);
        GameConfigDTO classicGamesConfig = dtoPersistanceManager.getDto("classicGameConfig", GameConfigDTO.class);
        String time = TimeUtils.getLargestTimeValue(classicGamesConfig.getTurnTime()) + " " + TimeUtils.getLargestTimeUnit(classicGamesConfig.getTurnTime(), getResources());
        String description = (getString(R.string.game_mode_classic).toUpperCase(Locale.US) + ": " + String.format(getString(R.string.game_mode_description), time));
        gameModeDescription.setText(description);
    }

    protected void newGameButtonClicked() {
        mSoundPlayer.playButtonClick();
        // The opponent and mode flags come from the buttons' selected state, which the select
        // methods keep in step with the stored preferences.
        mCallbacks.onGameStart(flagsLayout.getSelectedLocale(), randomButton.isSelected(), fastModeButton.isSelected());
    }

    /**
     * Refreshes the flags each time the window regains focus. Losing focus does nothing.
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            flagsLayout.refresh();
        }
    }

    protected void randomButtonClicked() {
        if (!randomButton.isSelected()) {
            mSoundPlayer.playGameTypeSelect();
        }
        selectFindRandomOpponentButton();
    }

    /**
     * Returns a Callbacks whose onGameStart ignores its arguments and does nothing.
     */
    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onGameStart(String language, boolean randomOpponent, boolean fastMode) {
            }
        };
    }

    /**
     * The friend and random choices exclude each other: one tick is shown and the other is GONE,
     * so it takes no layout space. The choice is saved immediately.
     */
    public void selectFindByUsernameButton() {
        friendButton.setSelected(true);
        randomButton.setSelected(false);
        friendTick.setVisibility(View.VISIBLE);
        randomTick.setVisibility(View.GONE);
        mPreferences.putBoolean("random_opponent_selected", false);
    }

    public void selectFindRandomOpponentButton() {
        friendButton.setSelected(false);
        randomButton.setSelected(true);
        friendTick.setVisibility(View.GONE);
        randomTick.setVisibility(View.VISIBLE);
        mPreferences.putBoolean("random_opponent_selected", true);
    }


}
