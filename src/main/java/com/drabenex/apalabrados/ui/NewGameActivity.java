/*
 * Screen for starting a game. It opens on a NewGameFragment for the languages given. Choosing a
 * random opponent creates the game at once; otherwise the content switches to a friends list for
 * that language, and a chosen opponent triggers the creation. createGame posts the request in a
 * task that shows a loading dialog and handles errors. It then logs the creation, returns the game
 * as the result and finishes.
 */
package com.drabenex.apalabrados.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.apalabrados.analyticsevent.GameCreatedEvent;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.datasource.dto.PostNewGameDTO;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.findfriend.BaseNewGameFriendsFragment;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.api.exception.BaseAPIException;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

import java.util.ArrayList;

/**
 * A new game: language and mode, then a random opponent or one picked by name. The game created goes
 * back to the dashboard as the result ("game").
 */
public class NewGameActivity extends BaseFragmentActivity implements NewGameFragment.Callbacks,
        BaseNewGameFriendsFragment.Callbacks {

    protected ArrayList<String> languages;

    protected ApalabradosDataSource mDataSource;

    protected ApalabradosAnalyticsManager mAnalyticsManager;

    protected AnalyticsLogger mAnalyticsLogger;

    protected DrabenexGamesPreferences mPreferences;

    /**
     * The intent starts the NewGameActivity_ subclass rather than this class, with the languages
     * under the "languages" extra.
     */
    public static Intent getIntent(Context context, ArrayList<String> languages) {
        return new Intent(context, NewGameActivity_.class).putStringArrayListExtra("languages", languages);
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    protected Fragment getInitialContent() {
        return NewGameFragment.getNewGameFragment(languages);
    }

    @Override
    public void onGameStart(String language, boolean randomOpponent, boolean fastMode) {
        if (randomOpponent) {
            createGame(language, null, GameCreatedEvent.OPPONENT_RANDOM);
        } else {
            // For a named opponent, the friends screen for that language replaces this content.
            // The game type is read from preferences later, in createGame.
            replaceContent(FriendsFragment.getNewFragment(Language.get(language)));
        }
    }

    @Override
    public void onOpponentSelected(UserDTO opponent, Language language) {
        // A null language falls back to the default language's name.
        createGame((language != null ? language : Language.DEFAULT_LANGUAGE).name(), opponent, GameCreatedEvent.OPPONENT_USER_SEARCH);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * POST /users/{id}/games: against the opponent given, or a random one (who may be the game's bot) when null.
     */
    final void createGame(final String language, final UserDTO opponent, final String opponentType) {
        // Read on the calling thread before the task starts. It is "NORMAL" when never set, and
        // "FAST" selects the fast-game event below.
        final String type = mPreferences.getString("game_type", "NORMAL");

        new AuthDialogErrorManagedAsyncTask<NewGameActivity, GameDTO>(getString(R.string.loading)) {

            @Override
            public GameDTO doInBackground() throws Exception {
                PostNewGameDTO newGameRequest = new PostNewGameDTO();
                newGameRequest.setLanguage(language);
                newGameRequest.setType(type);
                // A named opponent is sent by id alone with smart_ready false. With no opponent,
                // smart_ready is true.
                if (opponent != null) {
                    newGameRequest.getOpponent().setId(opponent.getId());
                    newGameRequest.setSmart_ready(false);
                } else {
                    newGameRequest.setSmart_ready(true);
                }
                return mDataSource.postNewGame(newGameRequest);
            }

            @Override
            protected void onException(NewGameActivity activity, Exception e) {
                // 406: the opponent only plays with friends
                if (opponent != null && e instanceof BaseAPIException && ((BaseAPIException) e).getCode() == 406) {
                    // Turns off the generic error for this case so that only the friends-only
                    // dialog shows; the base handler still runs afterwards.
                    setShowError(false);
                    AcceptDialogFragment.newFragment(getString(R.string.opponent_plays_with_friends_only_title),
                            getString(R.string.opponent_plays_with_friends_only_desc, opponent.getName()),
                            getString(R.string.accept), null).show(getSupportFragmentManager(), "friends_only_dialog");
                }
                super.onException(activity, e);
            }

            @Override
            protected void onPostExecute(NewGameActivity activity, GameDTO game) {
                super.onPostExecute(activity, game);
                // After the base handling, the creation is recorded both in the analytics manager
                // and as a tagged event. The event id is the fast one only when the type is
                // "FAST".
                mAnalyticsManager.onGameCreated(true, language, type, false);
                GameCreatedEvent event = new GameCreatedEvent("FAST".equals(type) ? GameCreatedEvent.EVENT_ID_FAST : GameCreatedEvent.EVENT_ID);
                event.setLanguage(language);
                event.setOpponent(opponentType);
                mAnalyticsLogger.tagEvent(event);

                // The game goes back to the caller under "game" with RESULT_OK, and then the
                // screen closes.
                setResult(RESULT_OK, new Intent().putExtra("game", game));
                finish();
            }
        }.execute(this);
    }
}
