/*
 * Exercises the friends features through Robolectric screens against a server started once for the
 * class. A fresh player signs up before each test and signs out after it. Rivals are made on the
 * server through StandIn.Player. friendsTab builds a bare host activity, adds the tab to it and
 * selects it, and search types into the tab's field. Results are read back from the tab's texts
 * and rows, from dialogs, and from friendsCount, which is the rival's own view of the app user on
 * the server.
 */
package com.drabenex.apalabrados.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.StandIn;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.findfriend.FriendsListFragment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Friends: made from a rival's profile, listed on the friends tab; other players found by name on the tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private static GameServer server;
    /**
     * This is the player signed up for the current test; friendsCount and new games use its id.
     */
    private UserDTO me;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        me = StandIn.signUp(server);
    }

    @After
    public void signOut() {
        StandIn.signOut();
    }

    /** Stands for the dashboard, which hosts the tab and answers its callbacks. */
    public static class Dashboard extends FragmentActivity implements FriendsListFragment.Callbacks {
        /**
         * The callbacks are left empty because the tests only need a host that implements them,
         * not one that reacts to them.
         */
        @Override
        public void onChat(UserDTO friend) {
        }

        @Override
        public void onPlay(UserDTO friend) {
        }

        @Override
        public void onFriendSelected(UserDTO friend) {
        }
    }

    /** The friends tab as the dashboard's pager shows it: added to a screen, then selected. */
    private static ApalabradosFriendListFragment friendsTab() {
        // setup() brings the bare host to resumed before the tab is added to it.
        FragmentActivity screen = Robolectric.buildActivity(Dashboard.class).setup().get();
        ApalabradosFriendListFragment tab = (ApalabradosFriendListFragment) ApalabradosFriendListFragment.getNewFragment();
        // android.R.id.content is the window's root container, so the host needs no layout of its
        // own.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        // Runs the commit at once so the tab's view exists before onSelected is called and before
        // the callers read getView.
        screen.getSupportFragmentManager().executePendingTransactions();
        tab.onSelected();
        return tab;
    }

    /** Types into the tab's search field, as a person does after touching it. */
    private static void search(ApalabradosFriendListFragment tab, String text) {
        EditText field = tab.getView().findViewById(R.id.searchField);
        field.requestFocus();
        // An empty string clears the field, which emptyingTheSearchListsNoOne relies on.
        field.setText(text);
    }

    @Test
    public void aRivalAddedAsAFriendOnTheirProfileIsListedOnTheFriendsTab() throws Exception {
        StandIn.Player rival = StandIn.Player.named(server, "amigofiel");
        // The rival opens a game against the app user and resigns it at once, so the two have
        // played each other before the profile is opened.
        rival.turn(rival.newGame(me.getId()), "RESIGN");
        // The profile opens for the rival's id, with the string test as the intent's last
        // argument.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity_.class,
                ProfileActivity.getIntent(RuntimeEnvironment.getApplication(), rival.id, "test")).setup().get();
        // The wait requires the button to be both present and shown before it is tapped.
        StandIn.waitFor("the follow button", () -> profile.findViewById(R.id.follow_btn) != null
                && profile.findViewById(R.id.follow_btn).isShown());
        StandIn.tap(profile.findViewById(R.id.follow_btn));
        // The follow is done once the server, asked as the rival, reports one friend for the app
        // user. The tab is built only after that, so it loads the new friend.
        StandIn.waitFor("the server to count the friend", () -> friendsCount(rival) == 1);

        ApalabradosFriendListFragment tab = friendsTab();
        StandIn.waitFor("the friend on the tab", () -> StandIn.texts(tab.getView()).contains("amigofiel"));

        // The message argument prints every text on the tab if the name is missing.
        assertTrue(StandIn.texts(tab.getView()).toString(), StandIn.texts(tab.getView()).contains("amigofiel"));
        // a friend's row offers no "follow"
        assertFalse(row(tab, "amigofiel").findViewById(R.id.friends_list_item_follow).isShown());
    }

    /** The tab's row that shows the player's name. */
    private static View row(ApalabradosFriendListFragment tab, String name) {
        // Only the list's current child views are searched, so a row scrolled out of view gives
        // null, just as a name with no row does.
        ListView list = tab.getView().findViewById(R.id.friend_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.friends_list_item_tittle);
            // Title is checked for null because a child may lack the title view; contentEquals
            // compares the name with the CharSequence directly.
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aFriendRemovedWithTheRowsLongPressMenuIsAFriendNoMore() throws Exception {
        StandIn.Player rival = StandIn.Player.named(server, "examigo");
        // The friendship is made directly through the data source instead of a profile, since this
        // test is only about removing it.
        CommonDataSource_.getInstance_(RuntimeEnvironment.getApplication()).addFavorite(rival.id);
        ApalabradosFriendListFragment tab = friendsTab();
        StandIn.waitFor("the friend on the tab", () -> row(tab, "examigo") != null);

        ListView list = tab.getView().findViewById(R.id.friend_list);
        // Opens the row's context menu the way a long press would.
        list.showContextMenuForChild(row(tab, "examigo"));
        // The latest dialog is taken to be the menu once dialogTexts shows that some dialog is up.
        StandIn.waitFor("the long-press menu", () -> !StandIn.dialogTexts().isEmpty());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu must hold exactly one entry, unfollow, which makes item 0 that entry.
        assertEquals(Arrays.asList(tab.getString(R.string.unfollow)), StandIn.dialogTexts());
        shadowOf(menu).clickOnItem(0);
        // The unfollow is confirmed in a yes-or-no dialog, and the friend is removed only when yes
        // is clicked.
        StandIn.waitFor("the confirmation", () -> StandIn.dialogTexts().contains(tab.getString(R.string.yes)));
        StandIn.clickInDialog(tab.getString(R.string.yes));

        // Success is judged on the server, by friendsCount falling to zero, not by the tab.
        StandIn.waitFor("the server to drop the friend", () -> friendsCount(rival) == 0);
    }

    /** The app's user's friends as the rival sees them on the server. */
    private int friendsCount(StandIn.Player rival) {
        // Asks the server, as the rival, for the app user's record and reads friends_count from
        // the answer. An IOException becomes an AssertionError, so the method declares no checked
        // exception and can be called inside waitFor conditions.
        try {
            return rival.call("GET", "/users/" + rival.id + "/users/" + me.getId(), null).get("friends_count").getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void searchingANameListsThePlayerTheServerFinds() throws Exception {
        // The player exists only on the server and is not a friend, so any match can come only
        // from the search.
        StandIn.Player.named(server, "buscado");
        ApalabradosFriendListFragment tab = friendsTab();

        // Only a prefix of the name is typed, so the check needs the server to match partial
        // names.
        search(tab, "busca");
        StandIn.waitFor("the match on the tab", () -> StandIn.texts(tab.getView()).contains("buscado"));

        assertTrue(StandIn.texts(tab.getView()).toString(), StandIn.texts(tab.getView()).contains("buscado"));
    }

    @Test
    public void searchingANameNobodyHasSaysSo() throws Exception {
        ApalabradosFriendListFragment tab = friendsTab();

        search(tab, "nadiesellamaasi");
        // The expected text is read from the app's resources rather than written into the test.
        String none = tab.getString(R.string.no_search_results);
        StandIn.waitFor("the no-result row", () -> StandIn.texts(tab.getView()).contains(none));

        assertTrue(StandIn.texts(tab.getView()).toString(), StandIn.texts(tab.getView()).contains(none));
    }

    @Test
    public void searchingANewGamesOpponentNobodyIsNamedSaysSo() throws Exception {
        // Spanish is the only language offered. onGameStart is then called directly with ES and
        // two false flags instead of going through taps.
        NewGameActivity newGame = Robolectric.buildActivity(NewGameActivity_.class, NewGameActivity.getIntent(
                RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("ES")))).setup().get();
        newGame.onGameStart("ES", false, false);
        // The search field appears only after the start, so the test waits for it before use.
        StandIn.waitFor("the opponent search", () -> newGame.findViewById(R.id.searchField) != null);
        EditText field = newGame.findViewById(R.id.searchField);
        field.requestFocus();
        field.setText("nadiesellamaasi");

        String none = newGame.getString(R.string.no_search_results);
        // The whole window's view tree is searched, since the no-result text may appear anywhere
        // on the screen.
        StandIn.waitFor("the no-result text", () -> StandIn.texts(newGame.getWindow().getDecorView()).contains(none));
    }

    @Test
    public void emptyingTheSearchListsNoOne() throws Exception {
        StandIn.Player.named(server, "olvidado");
        ApalabradosFriendListFragment tab = friendsTab();
        search(tab, "olvid");
        StandIn.waitFor("the match on the tab", () -> StandIn.texts(tab.getView()).contains("olvidado"));

        // Clearing the field must remove the earlier match. No no-result row is expected here; the
        // test only checks that the name is gone.
        search(tab, "");
        StandIn.waitFor("the match gone", () -> !StandIn.texts(tab.getView()).contains("olvidado"));

        assertFalse(StandIn.texts(tab.getView()).toString(), StandIn.texts(tab.getView()).contains("olvidado"));
    }
}
