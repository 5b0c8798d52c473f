package com.drabenex.gamescommon.notification.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.drabenex.StandIn;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Game pushes as GCM delivers them to the app's receiver, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class DrabenexGCMBroadcastReceiverTest {

    private static GameServer server;
    private static int players;

    private Application app;
    private NotificationManager notifications;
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
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        me = StandIn.signUp(server).getId();
        // none of an earlier test's game notifications left in the app's cache
        NotificationDataSource_.getInstance_(app).removeNotificationsFor(NotificationData.NotificationId.GAME.getId());
    }

    /** The dashboard a test opened, closed after it (so it no longer takes the pushes). */
    private ActivityController<DashboardTabsActivity_> dashboardScreen;

    @After
    public void closeDashboard() {
        if (dashboardScreen != null) {
            dashboardScreen.pause().stop().destroy();
        }
        StandIn.signOut();
    }

    /** GCM's intent: the push's values in its "content" extra, as key=value pairs joined by '&'. */
    private void push(String type, long gameId, String opponent, long opponentId) {
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra("from", "sender")
                .putExtra("content", "data.TYPE=" + type + "&data.GID=" + gameId + "&data.OPP=" + opponent
                        + "&data.U=" + opponentId + "&data.LTP=12");
        app.sendBroadcast(gcm);
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(app).getNextStartedService();
        while (!gcm.getAction().equals(service.getAction())) { // the screens' own services go first
            service = shadowOf(app).getNextStartedService();
        }
        assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1);
    }

    private List<Notification> shown() {
        return shadowOf(notifications).getAllNotifications();
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void aUserPlayedPushPutsANotificationNamingTheOpponentThatOpensTheGame() {
        push("USER_PLAYED", 41, "Ana", 7);
        StandIn.waitFor("the notification", () -> shown().size() == 1);

        Notification n = shown().get(0);
        assertTrue(text(n), text(n).contains("Ana"));
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        Intent game = opens[opens.length - 1];
        assertEquals(GameActivity_.class.getName(), game.getComponent().getClassName());
        assertEquals(41, game.getLongExtra("gameId", -1));
    }

    @Test
    public void aSecondPushStacksOnTheFirst() {
        push("USER_PLAYED", 41, "Ana", 7);
        StandIn.waitFor("the first notification", () -> shown().size() == 1);
        push("USER_PLAYED", 42, "Beto", 8);
        StandIn.waitFor("the stacked notification", () -> shown().size() == 1 && shown().get(0).number == 2);
    }

    @Test
    public void theRejectActionOfANewGameNotificationRejectsTheGameAndClearsTheNotification() throws Exception {
        long[] invite = invitedBy("retador" + (++players));
        push("NEW_GAME", invite[1], "Retador", invite[0]);
        StandIn.waitFor("the notification", () -> shown().size() == 1);

        Notification.Action reject = shown().get(0).actions[1];
        assertEquals(app.getString(R.string.reject), reject.title.toString());
        Intent action = shadowOf(reject.actionIntent).getSavedIntent();
        assertEquals(CommonNotificationActionService_.class.getName(), action.getComponent().getClassName());
        Robolectric.buildService(CommonNotificationActionService_.class, action).create().startCommand(0, 1);

        StandIn.waitFor("the rejection", () -> shown().isEmpty());
        assertEquals("REJECTED", ApalabradosDataSource_.getInstance_(app).getGameById(invite[1]).getEndedReason());
    }

    /** Another player invites the app's user to a game and passes the first turn, as the inviter does before the
     *  invited player is told: {opponent id, game id}. */
    private long[] invitedBy(String username) throws Exception {
        StandIn.Player opponent = StandIn.Player.named(server, username);
        long game = opponent.newGame(me);
        opponent.turn(game, "PASS");
        return new long[] {opponent.id, game};
    }

    @Test
    public void withTheDashboardOpenAPushRefreshesItAndShowsNoNotification() throws Exception {
        dashboardScreen = Robolectric.buildActivity(DashboardTabsActivity_.class).setup();
        final DashboardTabsActivity_ dashboard = dashboardScreen.get();
        final TextView coins = (TextView) dashboard.findViewById(R.id.shop_header).findViewById(R.id.txt_coins);
        StandIn.waitFor("the dashboard's games", () -> "100".equals(coins.getText().toString()));
        final String opponent = "rival" + (++players);
        long[] invite = invitedBy(opponent);

        push("NEW_GAME", invite[1], opponent, invite[0]);
        StandIn.waitFor("the dashboard's refresh",
                () -> StandIn.texts(dashboard.getWindow().getDecorView()).toString().contains(opponent));
        assertTrue(shown().isEmpty());
    }
}
