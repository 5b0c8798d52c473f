/*
 * Lets the user choose between a normal and a fast game against mOpponent, then creates that game
 * on the server. The chosen mode is stored in the "game_type" preference as "NORMAL" or "FAST".
 * init restores it on setup, the mode buttons' shared listener rewrites it on each switch, and the
 * play button reads it back when it builds the PostNewGameDTO. Turn times shown for each mode come
 * from the "fastGameConfig" and "classicGameConfig" DTOs kept by dtoPersistanceManager. Creation
 * runs in an AuthDialogErrorManagedAsyncTask, logs analytics and reports the Game to the host
 * through Callbacks.
 */
package com.drabenex.apalabrados.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.drabenex.apalabrados.CompatibilityHelper;
import com.drabenex.apalabrados.TimeUtils;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.apalabrados.analyticsevent.GameCreatedEvent;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.GameConfigDTO;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.datasource.dto.PostNewGameDTO;
import com.drabenex.apalabrados.model.Game;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.FlagsLayout;
import com.drabenex.apalabrados.views.GameModeButton;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.GameLanguagesManager;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.profile.newui.BaseMiniNewGameFragment;
import com.drabenex.tools.api.exception.BaseAPIException;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MiniNewGameFragment extends BaseMiniNewGameFragment<MiniNewGameFragment.Callbacks> {
	
	protected GameLanguagesManager languagesManager;

	protected CustomFontTextView detailModeText;
	
	protected DtoPersistanceManager dtoPersistanceManager;
	
	protected FlagsLayout flagsLayout;
	
	protected GameModeButton fastModeButton;
	
	protected ImageView fastModeButtonTick;
	
	protected ApalabradosDataSource mDataSource;

    protected ApalabradosAnalyticsManager mAnalyticsManager;

	protected GameModeButton normalModeButton;
	
	protected ImageView normalModeButtonTick;
	
	/**
	 * Loaded in init and reused by selectFastMode, so init must run before fast mode is shown.
	 */
	private GameConfigDTO fastGamesConfig;

	protected DrabenexGamesPreferences mPreferences;

	protected AnalyticsLogger mAnalyticsLogger;

    protected GameLanguagesManager mGameLanguagesManager;

    protected boolean mRematch;

	/**
	 * Both buttons share this listener, and it flips both selections, so exactly one stays
	 * selected. The selected button is disabled by selectFastMode or selectNormalMode, so clicks
	 * only arrive from the other one and each click switches the mode.
	 */
	private View.OnClickListener modeButtonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			normalModeButton.setSelected(!normalModeButton.isSelected());
			fastModeButton.setSelected(!fastModeButton.isSelected());
			
			if (normalModeButton.isSelected()) {
				selectNormalMode();
			} else {
				selectFastMode();
			}
			
			// The preference is written after the UI update, so the play button later posts the
			// mode now shown.
			if (fastModeButton.isSelected()) {
				mPreferences.putString("game_type", "FAST");
			} else {
				mPreferences.putString("game_type", "NORMAL");
			}
		}
	};

	public static MiniNewGameFragment newFragment(UserDTO opponent) {
		// mRematch is false here, so onGameCreated later receives true as its first argument and
		// false as its last.
		return MiniNewGameFragment_.builder().mOpponent(opponent).mRematch(false).build();
	}

	public static MiniNewGameFragment newFragment(UserDTO opponent, boolean isRematch) {
        return MiniNewGameFragment_.builder().mOpponent(opponent).mRematch(isRematch).build();
    }

	/**
	 * Disables the selected button and shows only its tick. The detail text is the upper-cased
	 * mode name, a colon, and the description format filled with a value and a unit that TimeUtils
	 * derives from the fast turn time.
	 */
	final void selectFastMode() {
		fastModeButton.setEnabled(false);
		normalModeButton.setEnabled(true);
		fastModeButtonTick.setVisibility(View.VISIBLE);
		normalModeButtonTick.setVisibility(View.INVISIBLE);
		
		String timeString = TimeUtils.getLargestTimeValue(fastGamesConfig.getTurnTime()) + " " + TimeUtils.getLargestTimeUnit(fastGamesConfig.getTurnTime(), getResources());
		
		// Locale.US keeps upper-casing independent of the device locale; a Turkish locale, for
		// example, would otherwise turn 'i' into a dotted capital.
		String modeInfo = getString(R.string.game_mode_fast).toUpperCase(Locale.US) + ": " + String.format(getString(R.string.game_mode_description), timeString);
		detailModeText.setText(modeInfo);
	}

	final void selectNormalMode() {
		fastModeButton.setEnabled(true);
		normalModeButton.setEnabled(false);
		normalModeButtonTick.setVisibility(View.VISIBLE);
		fastModeButtonTick.setVisibility(View.INVISIBLE);

		// Unlike fast mode, the classic config is read from dtoPersistanceManager again on every
		// call.
		GameConfigDTO classicGamesConfig = dtoPersistanceManager.getDto("classicGameConfig", GameConfigDTO.class);
		
		String timeString = TimeUtils.getLargestTimeValue(classicGamesConfig.getTurnTime()) + " " + TimeUtils.getLargestTimeUnit(classicGamesConfig.getTurnTime(), getResources());
		
		String modeInfo = getString(R.string.game_mode_classic).toUpperCase(Locale.US) + ": " + String.format(getString(R.string.game_mode_description), timeString);
		detailModeText.setText(modeInfo);
	}
	
	@Override
	public List<Integer> getDefaultCover() {
		return Arrays.asList(R.drawable.profile_img);
	}

	@Override
	public Callbacks getDummyCallbacks() {
		return new MiniNewGameFragment.Callbacks() {
			
			@Override
			public void onCloseMiniNewGameFragment() {
				
			}
			
			@Override
			public void onGameCreationSuccess(Game game) {
			}
		};
	}

	protected void init() {
		normalModeButton.setOnClickListener(modeButtonClickListener);
		fastModeButton.setOnClickListener(modeButtonClickListener);

		// Defaults to "NORMAL" when no mode was saved. The check below is case-insensitive, so any
		// value other than "fast" in some casing selects normal mode.
		String lastGame = mPreferences.getString("game_type",
				"NORMAL");

		fastGamesConfig = dtoPersistanceManager.getDto("fastGameConfig", GameConfigDTO.class);
		// A missing config leaves the button's expiration time unset.
		if (fastGamesConfig != null) {
			fastModeButton.setExpirationTime(fastGamesConfig.getTurnTime());
		}
		
		GameConfigDTO classicGamesConfig = dtoPersistanceManager.getDto("classicGameConfig", GameConfigDTO.class);
		if (classicGamesConfig != null) {
			normalModeButton.setExpirationTime(classicGamesConfig.getTurnTime());
		}
		
		// Selection flags are set before select*Mode so that the UI and the listener's later
		// toggling start from exactly one selected button.
		if (lastGame.equalsIgnoreCase("FAST")) {
			fastModeButton.setSelected(true);
			normalModeButton.setSelected(false);
			selectFastMode();
		} else {
			normalModeButton.setSelected(true);
			fastModeButton.setSelected(false);
			selectNormalMode();
		}

        flagsLayout.setContext(getActivity());
        // The flags are refreshed once, after the first layout pass, and the listener then removes
        // itself so later layouts do not refresh them again.
        flagsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                flagsLayout.refresh();
                CompatibilityHelper.removeOnGlobalLayoutListener(flagsLayout.getViewTreeObserver(), this);
            }
        });

		// The languages are handed to flagsLayout here, before the deferred refresh runs.
		flagsLayout.setAvailableLanguages(languagesManager.getAvailableLanguages());
	}

	public void miniNewGameCloseButtonClicked() {
		mCallbacks.onCloseMiniNewGameFragment();
	}

	public void miniNewGamePlayButtonClicked() {
		// Text shown by the task while the request runs.
		String description = getResources().getString(R.string.loading);
		new AuthDialogErrorManagedAsyncTask<MiniNewGameFragment, Game>(description) {
			@Override
			public Game doInBackground() throws Exception {
				PostNewGameDTO newGameRequest = new PostNewGameDTO();
				// Falls back to the name of Language.DEFAULT_LANGUAGE when no game locale has been
				// saved.
				String language = mPreferences.getString(DrabenexGamesPreferences.Preference.GAME_LOCALE, Language.DEFAULT_LANGUAGE.name());
                newGameRequest.setLanguage(language);

				newGameRequest.getOpponent().setId(mOpponent.getId());
				newGameRequest.setSmart_ready(false);
				// Reads the same preference the mode buttons write, so the request uses the mode
				// last selected.
				newGameRequest.setType(mPreferences.getString("game_type", "NORMAL"));

				GameDTO gameDto = mDataSource.postNewGame(newGameRequest);
				Game game = new Game(gameDto);
				if(game != null){
                    // The first flag is the negation of mRematch, and the last is mRematch itself.
                    mAnalyticsManager.onGameCreated(!mRematch, newGameRequest.getLanguage(), newGameRequest.getType(), mRematch);

                    // The event id depends on the created game's mode, not on the request: a fast
                    // game logs EVENT_ID_FAST, any other game EVENT_ID.
                    GameCreatedEvent event = new GameCreatedEvent(game.isFastGame() ? GameCreatedEvent.EVENT_ID_FAST : GameCreatedEvent.EVENT_ID);
					event.setLanguage(game.getLanguage());
					event.setOpponent(GameCreatedEvent.OPPONENT_PROFILE);
					mAnalyticsLogger.tagEvent(event);
				}
				return game;
			}
			
			@Override
			protected void onException(MiniNewGameFragment callback, Exception ex) {
				// For an API error with code 406, a dialog naming the opponent is shown and
				// setShowError(false) is called before super.onException runs. Any other exception
				// goes straight to the base handler.
				if(ex instanceof BaseAPIException) {
					// 406: the opponent only plays with friends
					if(((BaseAPIException)ex).getCode() == 406) {
						String message = getResources().getString(R.string.opponent_plays_with_friends_only_desc, mOpponent.getName());

				    	AcceptDialogFragment.newFragment(getResources().getString(R.string.opponent_plays_with_friends_only_title), message, getResources().getString(R.string.accept), null).show(getFragmentManager(), "new_app_user_dialog");
				    	setShowError(false);
					}
				}
				
				super.onException(callback, ex);
			}

			@Override
			protected void onPostExecute(MiniNewGameFragment callback, Game game) {
				// The base handling runs first, then the host receives the created game.
				super.onPostExecute(callback, game);
				mCallbacks.onGameCreationSuccess(game);
			}
			
		}.execute(MiniNewGameFragment.this);
	}
	
	public interface Callbacks {
		/**
		 * Called by miniNewGameCloseButtonClicked.
		 */
		void onCloseMiniNewGameFragment();

		/**
		 * Actions to be performed when the game has been created correctly with the API
		 */
		void onGameCreationSuccess(Game game);
		
	}

}
