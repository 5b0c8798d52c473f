/*
 * Runs SplashActivity under Robolectric against a GameServer shared by the class. Before each
 * test, the stored credentials are cleared and two new players, the user and a friend, are created
 * on the server. openDashboard logs the user in through the app, starts the splash screen, builds
 * the dashboard activity it starts, and waits until the pull-to-refresh layout stops refreshing.
 * The listed helper turns the view tree into section titles and "game <id>" entries, so each test
 * compares the dashboard with a plain list after creating, ending, deleting or refreshing games,
 * or after dropping the session.
 */
package com.drabenex.apalabrados.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.StandIn;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity_;
import com.drabenex.apalabrados.views.GameItemView;
import com.drabenex.apalabrados.views.HeaderSection;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.login.ui.LoginActivity;
import com.drabenex.stubserver.GameServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The app's start against the stand-in game server: the login without a session; with one, the dashboard with the
 *  user's games, refreshed by a pull, with ended games deleted from it, and back to the login when the session is lost. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Started once for the class and stopped after all its tests.
     */
    private static GameServer server;

    private Application app;
    /**
     * Used to clear the credentials before each test and to blank the stored email and username in
     * the relogin test.
     */
    private CredentialsManager credentials;
    /**
     * A new address for each test, so a login finds only this test's user.
     */
    private String email;
    private StandIn.Player me;
    private StandIn.Player friend;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The user and a friend on the server; the app without a session. */
    @Before
    public void signUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIn.pointAppAt(server);
        credentials = CredentialsManager_.getInstance_(app);
        // With the credentials cleared, SplashActivity sees no session until openDashboard logs
        // in.
        credentials.cleanCredentials();
        email = StandIn.newEmail();
        me = StandIn.Player.withEmail(server, email, "secreto");
        friend = StandIn.Player.withEmail(server, StandIn.newEmail(), "secreto");
    }

    /**
     * Runs the main looper's pending tasks first, so an activity start posted by the screen is
     * recorded before the next started intent is read.
     */
    private static Intent started(Activity activity) {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs the user in through the app, starts it and opens the dashboard it goes to; waits for the game list. */
    private Activity openDashboard() throws Exception {
        LoginDataSource_.getInstance_(app).login(email, "secreto");
        // The splash screen must start the dashboard; the intent it started is checked and then
        // built into that activity.
        Intent next = started(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(DashboardTabsActivity_.class.getName(), next.getComponent().getClassName());
        Activity dashboard = Robolectric.buildActivity(DashboardTabsActivity_.class, next).setup().get();
        // The games are loaded once the pullable layout is no longer refreshing.
        StandIn.waitFor("the game list", () -> !pullable(dashboard).isRefreshing());
        return dashboard;
    }

    private static SwipeRefreshLayout pullable(Activity dashboard) {
        return (SwipeRefreshLayout) dashboard.findViewById(R.id.pullable_scroll);
    }

    /** The dashboard's sections and games in the order shown: section titles and "game <id>". */
    private static List<String> listed(Activity dashboard) {
        List<String> out = new ArrayList<>();
        listed(dashboard.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Depth-first walk in child order. A HeaderSection or a GameItemView is recorded and not
     * descended into, and any other ViewGroup is searched child by child; other views add nothing.
     */
    private static void listed(View view, List<String> out) {
        if (view instanceof HeaderSection) {
            out.add(firstText(view));
        } else if (view instanceof GameItemView) {
            out.add("game " + ((GameItemView) view).getGame().getId());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listed(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth-first search for the first TextView with non-empty text, or null if there is none. A
     * view that is not a ViewGroup ends the loop at once.
     */
    private static String firstText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the GameItemView whose game has the given id; null when no such view
     * is in the tree.
     */
    private static GameItemView item(View view, long gameId) {
        if (view instanceof GameItemView && ((GameItemView) view).getGame().getId() == gameId) {
            return (GameItemView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GameItemView found = item(((ViewGroup) view).getChildAt(i), gameId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger pulling the list down. */
    private static void pullDown(View view) {
        // All four events share the down time t, and their event times step by 100 ms. At x 100,
        // the finger goes from y 50 to y 650, a 600-pixel drag downward, and ends with ACTION_UP.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 650, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 650, 0));
    }

    @Test
    public void withASessionTheDashboardListsTheUsersGamesInTheirSections() throws Exception {
        // One game is started by the user and one by the friend; the first is expected under
        // your_move and the second under their_move.
        long mine = me.newGame(friend.id);
        long theirs = friend.newGame(me.id);

        Activity dashboard = openDashboard();

        assertEquals(List.of(app.getString(R.string.your_move), "game " + mine,
                app.getString(R.string.their_move), "game " + theirs), listed(dashboard));
    }

    @Test
    public void pullingTheListDownShowsAGameCreatedMeanwhile() throws Exception {
        Activity dashboard = openDashboard();
        // With no games, the only section listed is the one for suggested opponents.
        assertEquals(List.of(app.getString(R.string.suggested_opponent_plural)), listed(dashboard));
        long created = friend.newGame(me.id);

        pullDown(pullable(dashboard));
        StandIn.waitFor("the game list", () -> !pullable(dashboard).isRefreshing());

        assertEquals(List.of(app.getString(R.string.suggested_opponent_plural), app.getString(R.string.their_move),
                "game " + created), listed(dashboard));
    }

    @Test
    public void anEndedGameDeletedFromItsOptionsLeavesTheListAndTheServer() throws Exception {
        long ended = me.newGame(friend.id);
        // Resigning ends the game, so it shows under finished_games.
        me.turn(ended, "RESIGN");
        Activity dashboard = openDashboard();
        assertEquals(List.of(app.getString(R.string.suggested_opponent_plural), app.getString(R.string.finished_games),
                "game " + ended), listed(dashboard));

        GameItemView item = item(dashboard.getWindow().getDecorView(), ended);
        // The long click shows the game's options, and the delete option is looked up inside the
        // same item view.
        item.performLongClick();
        item.findViewById(R.id.game_option_delete).performClick();
        // Once the game is gone and the refresh has ended, only the suggested opponents title
        // remains, a list of size 1.
        StandIn.waitFor("the deletion", () -> listed(dashboard).size() == 1 && !pullable(dashboard).isRefreshing());

        // The server answers 404 for the deleted game.
        assertEquals(404, me.status("/users/" + me.id + "/games/" + ended));
    }

    @Test
    public void aSessionTheServerDroppedWithNoWayToLogInAgainLeadsBackToTheLogin() throws Exception {
        FragmentActivity dashboard = (FragmentActivity) openDashboard();
        // the stored account keeps neither an email nor a username to log in with again
        credentials.storeEmail(null);
        credentials.storeUsername(null);
        // With the session dropped on the server and no email or username stored, the next pull
        // must end in the relogin dialog tagged auth_dialog.
        server.dropSession(me.id);

        pullDown(pullable(dashboard));
        StandIn.waitFor("the relogin dialog", () -> dashboard.getSupportFragmentManager().findFragmentByTag("auth_dialog") != null);
        DialogFragment dialog = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("auth_dialog");
        assertEquals(app.getString(R.string.error_relogin),
                ((TextView) dialog.getView().findViewById(R.id.message_text_view)).getText().toString());
        // Accepting the dialog must start LoginActivity and finish the dashboard.
        dialog.getView().findViewById(R.id.accept_button).performClick();

        assertEquals(LoginActivity.class.getName(), started(dashboard).getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }
}
