/*
 * Runs the new-game screen in Robolectric against a server started once for the class. newGame
 * opens the screen offering Spanish and English and taps the language, mode, opponent kind and
 * start in that order. pick then taps a given friend's row, and created waits for the screen to
 * finish and returns the game it handed back. In each test the player signed up last is the one
 * the screen acts for. The tests check the game on the server or the dialog that is shown.
 */
package com.drabenex.apalabrados.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenex.StandIn;
import com.drabenex.apalabrados.UsageLogger;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.datasource.dto.PreferencesDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.stubserver.GameServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** A new game: language, mode and opponent picked on the screen, the game made on the server. */
@RunWith(RobolectricTestRunner.class)
public class NewGameActivityTest {

    private static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        // Signs out only once, after the last test. Between tests, each new sign-up simply takes
        // over as the acting player.
        StandIn.signOut();
        server.stop();
    }

    /** Opens the screen, picks Spanish, the normal mode and a random opponent or a friend, and starts. */
    private static NewGameActivity newGame(boolean random) {
        Intent intent = NewGameActivity.getIntent(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("ES", "EN")));
        NewGameActivity activity = Robolectric.buildActivity(NewGameActivity_.class, intent).setup().get();
        StandIn.tap(activity.findViewById(R.id.flag_01_layout));
        StandIn.tap(activity.findViewById(R.id.new_game_normal_mode_button));
        // With the random button the screen finishes on its own; with the friend button it shows
        // the opponent list that pick reads.
        StandIn.tap(activity.findViewById(random ? R.id.randomButton : R.id.friendButton));
        StandIn.tap(activity.findViewById(R.id.newGameButton));
        return activity;
    }

    /** Taps the friend's row in the list of opponents. */
    private static UserDTO pick(NewGameActivity activity, long friend) throws Exception {
        // Waits until the adapter holds more than two items, then skips any item that is not a
        // UserDTO.
        StandIn.waitFor("the opponents", () -> activity.findViewById(R.id.friend_list) != null
                && ((ListView) activity.findViewById(R.id.friend_list)).getAdapter().getCount() > 2);
        ListView list = activity.findViewById(R.id.friend_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof UserDTO && ((UserDTO) item).getId() == friend) {
                // The click goes through the list's item listener by position, with no row view
                // and id 0.
                list.performItemClick(null, i, 0);
                return (UserDTO) item;
            }
        }
        // This is reached when no UserDTO on the list carries the friend's id.
        throw new AssertionError("the friend is not on the list");
    }

    private static GameDTO created(NewGameActivity activity) throws Exception {
        // The screen finishes once the game is made, so the test waits for that before reading the
        // result.
        StandIn.waitFor("the new game", activity::isFinishing);
        // The result must be RESULT_OK, carrying the GameDTO in the intent's serializable extra
        // named game.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (GameDTO) shadowOf(activity).getResultIntent().getSerializableExtra("game");
    }

    @Test
    public void spanishNormalAgainstAFriendIsCreatedOnTheServerAndOpened() throws Exception {
        // The friend signs up first and the acting player second, and the friend is then added to
        // the acting player's favorites.
        long friend = StandIn.signUpWithEmail(server).getId();
        StandIn.signUpWithEmail(server).getId();
        CommonDataSource_.getInstance_(RuntimeEnvironment.getApplication()).addFavorite(friend);

        NewGameActivity activity = newGame(false);
        pick(activity, friend);
        GameDTO game = created(activity);

        // Reads the game back from the server by its id instead of relying on the copy the screen
        // returned.
        GameDTO onServer = ApalabradosDataSource_.getInstance_(RuntimeEnvironment.getApplication()).getGameById(game.getId());
        assertEquals("ES", onServer.getLanguage());
        assertEquals("NORMAL", onServer.getType());
        assertEquals(friend, (long) onServer.getOpponent().getId());
        // A game against a friend starts on its creator's turn.
        assertTrue(onServer.isPlayersTurn());

        // the dashboard opens the game screen with the game the screen gave back
        UsageLogger.initialize(RuntimeEnvironment.getApplication());
        GameActivity screen = Robolectric.buildActivity(GameActivity_.class,
                GameActivity.getIntent(RuntimeEnvironment.getApplication(), game, false)).setup().get();
        ViewGroup rack = screen.findViewById(R.id.rack);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the screen waits 100 ms before it shows a game it was given
        // Seven children in the rack show that the game has reached the screen.
        StandIn.waitFor("the rack", () -> rack.getChildCount() == 7);
        String shown = ((TextView) screen.findViewById(R.id.txt_opponent_name)).getText().toString();
        assertTrue(shown, shown.equalsIgnoreCase(onServer.getOpponent().getName())); // shown with a capital
    }

    @Test
    public void aSecondUsersRandomGameJoinsTheFirstUsersWaitingGame() throws Exception {
        long first = StandIn.signUpWithEmail(server).getId();
        // The first user's random game finds no opponent and is left waiting on the server.
        GameDTO waiting = created(newGame(true));
        StandIn.signUpWithEmail(server).getId();

        // The second user's random game must join that waiting game: the same id, with the first
        // user as its opponent.
        GameDTO joined = created(newGame(true));

        assertEquals(waiting.getId(), joined.getId());
        assertEquals(first, (long) joined.getOpponent().getId());
    }

    @Test
    public void anOpponentWhoPlaysOnlyWithFriendsGetsTheFriendsOnlyMessage() throws Exception {
        long friendsOnly = StandIn.signUpWithEmail(server).getId();
        PreferencesDTO preferences = new PreferencesDTO();
        preferences.setFavoritesOnly(true);
        // The preference is set while friendsOnly is still the signed-in player, so the
        // favorites-only setting belongs to that player.
        CommonDataSource_.getInstance_(RuntimeEnvironment.getApplication()).setPreferences(preferences);
        StandIn.signUpWithEmail(server).getId();
        // The acting player signs up after that and adds friendsOnly as a friend.
        CommonDataSource_.getInstance_(RuntimeEnvironment.getApplication()).addFavorite(friendsOnly);

        NewGameActivity activity = newGame(false);
        UserDTO opponent = pick(activity, friendsOnly);
        // The expected text is the resource string formatted with the name taken from the picked
        // row.
        String message = activity.getString(R.string.opponent_plays_with_friends_only_desc, opponent.getName());
        StandIn.waitFor("the message", () -> StandIn.dialogTexts().contains(message));

        // The screen stays open, because no game is made against this opponent.
        assertFalse(activity.isFinishing());
    }
}
