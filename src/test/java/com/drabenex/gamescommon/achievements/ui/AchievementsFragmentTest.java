/*
 * Opens the achievements activity after the signed-up user has finished one game, won when the
 * rival resigned, and checks how the server's achievements appear on screen. The setup waits until
 * the list has three rows, because the achievements load from the server. Obtained rows show the
 * accomplished text, while the row still to obtain shows other values instead. Tapping the row
 * still to obtain adds no fragment. Tapping an obtained row adds the achievement's view under
 * NEW_ACHIEVEMENT_TAG, directly into the activity's content view.
 */
package com.drabenex.gamescommon.achievements.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.drabenex.R;
import com.drabenex.StandIn;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.stubserver.GameServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The achievements screen: the user's achievements from the server, and the view of one obtained. The screen is
 * started as the manifest declares it: no menu item, profile view or game hook in the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsFragmentTest {

    private static GameServer server;
    /**
     * Counts across tests, so each setup signs up a rival with a new name.
     */
    private static int rivals;
    private BaseAchievementsActivity screen;
    private ListView list;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app's user has won one game (its rival resigned): the first two achievements are obtained. */
    @Before
    public void openTheScreenAfterAWin() throws Exception {
        UserDTO me = StandIn.signUp(server);
        StandIn.Player rival = StandIn.Player.named(server, "rival" + (++rivals));
        // The rival starts a game against the app's user and resigns on their turn, which gives
        // the app's user the win.
        rival.turn(rival.newGame(me.getId()), "RESIGN");

        screen = Robolectric.buildActivity(BaseAchievementsActivity_.class).setup().get();
        list = screen.findViewById(R.id.achievements_list);
        // The rows are filled only after the server answers, so the row count is polled rather
        // than read once.
        StandIn.waitFor("the achievements", () -> list.getChildCount() == 3);
    }

    @After
    public void signOut() {
        StandIn.signOut();
    }

    @Test
    public void theScreenListsTheAchievementsObtainedAndThoseToObtain() {
        String done = screen.getString(R.string.achievement_accomplished);
        assertEquals(List.of("Termina una partida", "Primera partida", done), StandIn.texts(list.getChildAt(0)));
        assertEquals(List.of("Gana una partida", "Primera victoria", done), StandIn.texts(list.getChildAt(1)));
        assertEquals(List.of("Gana diez partidas", "Diez victorias", "50", "10%"), StandIn.texts(list.getChildAt(2)));
        // The content description joins the title, the description and the accomplished text of
        // the row.
        assertEquals("Primera victoria: Gana una partida. " + done,
                list.getChildAt(1).getContentDescription().toString());
    }

    @Test
    public void tappingAnObtainedAchievementShowsItsViewAndALockedOneShowsNone() {
        // Row 2 is the achievement not yet obtained; once the main looper is idle, no achievement
        // view has been added.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        ShadowLooper.idleMainLooper();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(AchievementsManager.NEW_ACHIEVEMENT_TAG));

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // The view for an obtained achievement appears asynchronously, so the test waits for its
        // fragment.
        StandIn.waitFor("the achievement's view", () -> screen.getSupportFragmentManager()
                .findFragmentByTag(AchievementsManager.NEW_ACHIEVEMENT_TAG) != null);
        Fragment shown = screen.getSupportFragmentManager().findFragmentByTag(AchievementsManager.NEW_ACHIEVEMENT_TAG);
        assertTrue(StandIn.texts(shown.getView()).toString(), StandIn.texts(shown.getView()).contains("Primera victoria"));
        // The fragment's view is placed directly in the activity's content view, not inside the
        // list.
        assertEquals(screen.findViewById(android.R.id.content), shown.getView().getParent());
    }
}
