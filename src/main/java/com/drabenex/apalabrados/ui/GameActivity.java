/*
 * Hosts one game board: the launching Intent carries either a game id or a full GameDTO, and
 * getInitialContent builds the GameFragment from whichever is present, preferring the DTO. The
 * fragment and MiniNewGameFragment call back through the two callback interfaces. These callbacks
 * open chat, profile and settings screens, add or remove the mini new-game overlay tagged
 * "fragment_mini_new_game", and load a newly created game into the fragment tagged "main_tag".
 * backPressEnabled is state the fragment toggles and onBackPressed reads first. The window keeps
 * the screen on while it is visible.
 */
package com.drabenex.apalabrados.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.drabenex.apalabrados.BaseActivity;
import com.drabenex.apalabrados.UsageLogger;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.model.Game;
import com.drabenex.apalabrados.ui.game.GameCallbacks;
import com.drabenex.apalabrados.ui.game.GameFragment;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity;
import com.drabenex.chat.ChatManager;
import com.drabenex.gamescommon.analyticsevent.ChatEvent.ChatEventFrom;
import com.drabenex.gamescommon.analyticsevent.ProfileEvent.ProfileEventFrom;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.social.facebook.FacebookManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@SuppressLint("DefaultLocale")
@EActivity
public class GameActivity extends BaseActivity implements MiniNewGameFragment.Callbacks, GameCallbacks {

    /**
     * Read only when gameDTO is null; an Intent built from a DTO leaves this at its default 0.
     */
    @Extra
    protected long gameId;

    @Extra
    protected boolean showReject;

    @Extra
    protected boolean showRematch;

    /**
     * When non-null it takes precedence over gameId in getInitialContent.
     */
    @Extra
    protected GameDTO gameDTO;

    @Bean
    protected FacebookManager mFacebookManager;

    @Bean
    ChatManager mChatManager;

    /**
     * Starts true; while the fragment has set it false, onBackPressed does nothing at all.
     */
    boolean backPressEnabled = true;

    /**
     * Shorthand that launches without the rematch option.
     */
    public static Intent getIntent(Context context, long aGameId, boolean aShowReject) {
        return getIntent(context, aGameId, aShowReject, false);
    }

    public static Intent getIntent(Context context, long gameId, boolean showReject, boolean showRematch) {
        // Goes through GameActivity_'s builder so each extra is stored under the key that
        // GameActivity_.injectExtras_ reads back.
        return GameActivity_.intent(context).gameId(gameId).showReject(showReject).showRematch(showRematch).get();
    }

    public static Intent getIntent(Context context, GameDTO aGameDTO, boolean aShowReject) {
        return getIntent(context, aGameDTO, aShowReject, false);
    }

    public static Intent getIntent(Context context, GameDTO aGameDTO, boolean aShowReject, boolean aShowRematch) {
        // Only the DTO is put in, so the started screen builds its fragment from it and never
        // looks at gameId.
        return GameActivity_.intent(context).gameDTO(aGameDTO).showReject(aShowReject).showRematch(aShowRematch).get();
    }

    @Override
    protected Fragment getInitialContent() {
        // reloadFragment calls this again, so the same extras rebuild a fresh fragment rather than
        // reusing the old one.
        return gameDTO != null ? GameFragment.getNewFragment(gameDTO, showReject, showRematch) : GameFragment.getNewFragment(gameId, showReject, showRematch);
    }

    @Override
    public void goToChat(UserDTO user, String gameId) {
        // The chat is opened for the user with GAME as the analytics origin.
        mChatManager.goChatWith(user, this, ChatEventFrom.GAME);
    }

    @Override
    public void goToProfile(UserDTO user) {
        startActivity(ProfileActivity.getIntent(this, user, ProfileEventFrom.GAME_BOARD.toString()));
    }

    @Override
    public void goToSettings() {
        startActivity(SettingsActivity.getIntent(this));
    }

    @Override
    public void obBackPressStateChanged(boolean enabled) {
        backPressEnabled = enabled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to both managers so that purchase and Facebook flows started from
        // this screen can complete; mShopManager is assigned in GameActivity_.init_.
        mShopManager.onActivityResult(requestCode, resultCode, data);
        mFacebookManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Priority order: an open mini new-game overlay closes first; otherwise a layer shown by
        // the game fragment consumes the press; otherwise this screen finishes and the dashboard
        // is started in its place.
        if (backPressEnabled) {
            if (getCurrentFragment() instanceof MiniNewGameFragment) {
                onCloseMiniNewGameFragment();
            } else {
                GameFragment gameFragment = null;
                try {
                    gameFragment = (GameFragment) getCurrentFragment();
                } catch (ClassCastException e) {
                    // current fragment is not a game; fall back to the dashboard
                }

                if (gameFragment != null && gameFragment.showsLayer()) {
                    gameFragment.onBackPressed();
                } else {
                    finish();
                    startActivity(DashboardTabsActivity.getIntent(this));
                }
            }
        }
    }

    @Override
    public void onCloseMiniNewGameFragment() {
        // Does nothing when no overlay is found by tag, so a second call after the overlay is gone
        // is a no-op.
        Fragment miniFragment = getSupportFragmentManager().findFragmentByTag("fragment_mini_new_game");
        if (miniFragment != null) {
            removeFragment(miniFragment);
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UsageLogger.initialize(this); // a game notification opens this screen without the dashboard
        // Keeps the device awake for the whole time the board is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onGameCreationSuccess(Game newGame) {
        // The overlay is dismissed before the new game is loaded so the board is what the user
        // sees.
        onCloseMiniNewGameFragment();
        Fragment mainFragment = getSupportFragmentManager().findFragmentByTag("main_tag");
        // The instanceof check also covers a null result when nothing carries the "main_tag" tag.
        if (mainFragment instanceof GameFragment) {
            ((GameFragment) mainFragment).loadNewGame(newGame);
        }
    }

    @Override
    public void onPlay(UserDTO opponent, boolean isRematch) {
        // Guards against stacking a second overlay when play is triggered again while one is
        // already open.
        if (getSupportFragmentManager().findFragmentByTag("fragment_mini_new_game") == null) {
            addFragment(MiniNewGameFragment.newFragment(opponent, isRematch), "fragment_mini_new_game", true);
        }
    }

    public void reloadFragment() {
        // Swaps in a brand-new fragment built from the current extras.
        replaceContent(getInitialContent());
    }
}
