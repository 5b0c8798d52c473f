/*
 * Produces game pushes by having other players act through the server's HTTP API. It then checks
 * the notifications Android shows for the app's user, read from Robolectric's NotificationManager
 * shadow. Before each test a new user is signed up and registered for pushes, and cached game
 * notifications are removed; after each test any dashboard is torn down and the user signed out.
 * playedBackBy and gameAgainst build games as the app's user through ApalabradosDataSource, while
 * invitedBy has the opponent start the game. Each test waits for the expected count of
 * notifications before it inspects their text, tap intent and actions.
 */
package com.drabenex.gamescommon.notification.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.drabenex.StandIn;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.apalabrados.datasource.dto.PlayTurnDTO;
import com.drabenex.apalabrados.datasource.dto.PostNewGameDTO;
import com.drabenex.apalabrados.notification.NotificationData;
import com.drabenex.apalabrados.notification.service.CommonNotificationActionService_;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.GameActivity_;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity_;
import com.drabenex.gamescommon.datasource.NotificationDataSource_;
import com.drabenex.stubserver.GameServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Game pushes the stand-in game server sends as other players act, as GCM delivers them to the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class DrabenexGCMBroadcastReceiverTest {

    private static GameServer server;
    /**
     * Counter appended to each opponent's name so names stay unique on the shared server. It is
     * static because JUnit makes a new test instance for every test.
     */
    private static int players;

    private Application app;
    private NotificationManager notifications;
    /**
     * The app user's id, from a fresh sign-up in every test.
     */
    private long me;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        me = StandIn.signUp(server).getId();
        StandIn.registerForPushes(server, me);
        // none of an earlier test's game notifications left in the app's cache
        NotificationDataSource_.getInstance_(app).removeNotificationsFor(NotificationData.NotificationId.GAME.getId());
    }

    /** The dashboard a test opened, closed after it (so it no longer takes the pushes). */
    private ActivityController<DashboardTabsActivity_> dashboardScreen;

    @After
    public void closeDashboard() {
        // Only the dashboard test sets this. In the other tests it stays null, since each test
        // runs on a new instance.
        if (dashboardScreen != null) {
            dashboardScreen.pause().stop().destroy();
        }
        StandIn.signOut();
    }

    /** A game the app's user started against a new player and passed in; that player plays a word back (its last
     *  tiles, the bag empty, when lastTiles), the server's push telling the app. The game's id. */
    private long playedBackBy(String username, boolean lastTiles) throws Exception {
        StandIn.Player opponent = StandIn.Player.named(server, username);
        long game = gameAgainst(opponent);
        // The user moves first, so passing hands the turn to the opponent, who can then play.
        PlayTurnDTO pass = new PlayTurnDTO();
        pass.setType("PASS");
        ApalabradosDataSource_.getInstance_(app).getTurnPlayedStatus(me, game, pass);
        server.setRack(game, opponent.id, lastTiles ? "S,I" : "S,I,E,E,E,I,I");
        if (lastTiles) {
            server.setBag(game, "");
        }
        opponent.call("POST", "/users/" + opponent.id + "/games/" + game + "/turns",
                "{\"type\":\"PLACE_TILE\",\"played_tiles\":\"S|112,I|113\",\"turns_played\":1}");
        return game;
    }

    /** A game the app's user starts against that player (the user moves first); its id. */
    private long gameAgainst(StandIn.Player opponent) throws Exception {
        PostNewGameDTO request = new PostNewGameDTO();
        request.setLanguage("ES");
        request.getOpponent().setId(opponent.id);
        // The new game's id is read from the server's answer to the POST made as the app's user.
        return ApalabradosDataSource_.getInstance_(app).postNewGame(request).getId();
    }

    private List<Notification> shown() {
        return shadowOf(notifications).getAllNotifications();
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The game the notification's tap opens. */
    private static long gameOpenedBy(Notification n) {
        // getLongExtra gives -1 when the intent carries no gameId.
        return gameScreenOpenedBy(n.contentIntent).getLongExtra("gameId", -1);
    }

    /** The game screen's intent, the last of those the tap opens. */
    private static Intent gameScreenOpenedBy(PendingIntent tap) {
        // getSavedIntents holds every intent the tap starts, in order. The last must target
        // GameActivity_; an empty array would throw here.
        Intent[] opens = shadowOf(tap).getSavedIntents();
        Intent screen = opens[opens.length - 1];
        assertEquals(GameActivity_.class.getName(), screen.getComponent().getClassName());
        return screen;
    }

    @Test
    public void anOpponentsWordPutsANotificationNamingTheOpponentThatOpensTheGame() throws Exception {
        // The counter is raised before the name is built: with players at 2, the opponent is
        // "ana3", and the later "ana" + players reads "ana3" too.
        long game = playedBackBy("ana" + (++players), false);
        StandIn.waitFor("the notification", () -> shown().size() == 1);

        Notification n = shown().get(0);
        assertTrue(text(n), text(n).contains("ana" + players));
        assertEquals(game, gameOpenedBy(n));
    }

    @Test
    public void anOpponentsNudgePutsANotificationThatOpensTheGame() throws Exception {
        StandIn.Player opponent = StandIn.Player.named(server, "avisa" + (++players));
        long game = gameAgainst(opponent);
        opponent.call("POST", "/users/" + opponent.id + "/games/" + game + "/nudge", null);
        StandIn.waitFor("the notification", () -> shown().size() == 1);

        assertEquals(app.getString(R.string.notification_poke, "avisa" + players), text(shown().get(0)));
        assertEquals(game, gameOpenedBy(shown().get(0)));
    }

    @Test
    public void anOpponentsLastTilesEndingTheGameTellTheUserTheyLost() throws Exception {
        long game = playedBackBy("gana" + (++players), true);
        StandIn.waitFor("the notification", () -> shown().size() == 1);

        Notification n = shown().get(0);
        assertEquals(app.getString(R.string.you_were_beaten_by, "gana" + players), text(n));
        assertEquals(game, gameOpenedBy(n));
        // A plain tap opens the game without the rematch offer; only the last action, "play
        // again", sets showRematch.
        assertFalse(gameScreenOpenedBy(n.contentIntent).getBooleanExtra("showRematch", false));
        Notification.Action again = n.actions[n.actions.length - 1];
        assertEquals(app.getString(R.string.play_again), again.title.toString());
        assertTrue(gameScreenOpenedBy(again.actionIntent).getBooleanExtra("showRematch", false));
    }

    @Test
    public void aFastGamesInvitationSaysSoWithTheTimeToPlay() throws Exception {
        StandIn.Player opponent = StandIn.Player.named(server, "rapido" + (++players));
        // The opponent itself creates the FAST game with a raw POST, and the game's id is taken
        // from the JSON answer.
        long game = opponent.call("POST", "/users/" + opponent.id + "/games",
                "{\"language\":\"ES\",\"type\":\"FAST\",\"opponent\":{\"id\":" + me + "}}").get("id").getAsLong();
        opponent.turn(game, "PASS");
        StandIn.waitFor("the notification", () -> shown().size() == 1);

        // The message must name the inviting player and carry "1 h" as the time to play.
        assertEquals(app.getString(R.string.notification_new_game_fast, "rapido" + players, "1 h"), text(shown().get(0)));
    }

    @Test
    public void aSecondPushStacksOnTheFirst() throws Exception {
        playedBackBy("ana" + (++players), false);
        StandIn.waitFor("the first notification", () -> shown().size() == 1);
        playedBackBy("beto" + (++players), false);
        // A second game push merges into the first. The list stays at one notification, and its
        // number reaches 2.
        StandIn.waitFor("the stacked notification", () -> shown().size() == 1 && shown().get(0).number == 2);
    }

    @Test
    public void theRejectActionOfANewGameNotificationRejectsTheGameAndClearsTheNotification() throws Exception {
        long[] invite = invitedBy("retador" + (++players));
        StandIn.waitFor("the notification", () -> shown().size() == 1);

        // The reject action sits at index 1, as the title check below confirms.
        Notification.Action reject = shown().get(0).actions[1];
        assertEquals(app.getString(R.string.reject), reject.title.toString());
        Intent action = shadowOf(reject.actionIntent).getSavedIntent();
        assertEquals(CommonNotificationActionService_.class.getName(), action.getComponent().getClassName());
        // Robolectric only records the pending intent, so the test starts the service from the
        // saved intent itself.
        Robolectric.buildService(CommonNotificationActionService_.class, action).create().startCommand(0, 1);

        StandIn.waitFor("the rejection", () -> shown().isEmpty());
        // invite[1] is the game id; the game must end as rejected on the server.
        assertEquals("REJECTED", ApalabradosDataSource_.getInstance_(app).getGameById(invite[1]).getEndedReason());
    }

    /** Another player invites the app's user to a game and passes the first turn, the server's push telling the
     *  invited player: {opponent id, game id}. */
    private long[] invitedBy(String username) throws Exception {
        StandIn.Player opponent = StandIn.Player.named(server, username);
        long game = opponent.newGame(me);
        opponent.turn(game, "PASS");
        // Index 0 holds the opponent's id and index 1 the game's id.
        return new long[] {opponent.id, game};
    }

    @Test
    public void withTheDashboardOpenAPushRefreshesItAndShowsNoNotification() throws Exception {
        dashboardScreen = Robolectric.buildActivity(DashboardTabsActivity_.class).setup();
        final DashboardTabsActivity_ dashboard = dashboardScreen.get();
        final TextView coins = (TextView) dashboard.findViewById(R.id.shop_header).findViewById(R.id.txt_coins);
        // Coins reading "100" is taken as the sign that the dashboard has loaded, before the
        // invitation is sent.
        StandIn.waitFor("the dashboard's games", () -> "100".equals(coins.getText().toString()));
        final String opponent = "rival" + (++players);
        invitedBy(opponent);
        // With the dashboard open, the push must refresh its list so that the opponent's name
        // appears among its texts, and no notification may be shown.
        StandIn.waitFor("the dashboard's refresh",
                () -> StandIn.texts(dashboard.getWindow().getDecorView()).toString().contains(opponent));
        assertTrue(shown().isEmpty());
    }
}
