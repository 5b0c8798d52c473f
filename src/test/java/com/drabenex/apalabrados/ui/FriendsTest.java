package com.drabenex.apalabrados.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.drabenex.R;
import com.drabenex.StandIn;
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

/** Friends: made from a rival's profile, listed on the friends tab; other players found by name on the tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private static GameServer server;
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
        FragmentActivity screen = Robolectric.buildActivity(Dashboard.class).setup().get();
        ApalabradosFriendListFragment tab = (ApalabradosFriendListFragment) ApalabradosFriendListFragment.getNewFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        screen.getSupportFragmentManager().executePendingTransactions();
        tab.onSelected();
        return tab;
    }

    /** Types into the tab's search field, as a person does after touching it. */
    private static void search(ApalabradosFriendListFragment tab, String text) {
        EditText field = tab.getView().findViewById(R.id.searchField);
        field.requestFocus();
        field.setText(text);
    }

    @Test
    public void aRivalAddedAsAFriendOnTheirProfileIsListedOnTheFriendsTab() throws Exception {
        StandIn.Player rival = StandIn.Player.named(server, "amigofiel");
        rival.turn(rival.newGame(me.getId()), "RESIGN");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity_.class,
                ProfileActivity.getIntent(RuntimeEnvironment.getApplication(), rival.id, "test")).setup().get();
        StandIn.waitFor("the follow button", () -> profile.findViewById(R.id.follow_btn) != null
                && profile.findViewById(R.id.follow_btn).isShown());
        StandIn.tap(profile.findViewById(R.id.follow_btn));
        StandIn.waitFor("the server to count the friend", () -> friendsCount(rival) == 1);

        ApalabradosFriendListFragment tab = friendsTab();
        StandIn.waitFor("the friend on the tab", () -> StandIn.texts(tab.getView()).contains("amigofiel"));

        assertTrue(StandIn.texts(tab.getView()).toString(), StandIn.texts(tab.getView()).contains("amigofiel"));
    }

    /** The app's user's friends as the rival sees them on the server. */
    private int friendsCount(StandIn.Player rival) {
        try {
            return rival.call("GET", "/users/" + rival.id + "/users/" + me.getId(), null).get("friends_count").getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void searchingANameListsThePlayerTheServerFinds() throws Exception {
        StandIn.Player.named(server, "buscado");
        ApalabradosFriendListFragment tab = friendsTab();

        search(tab, "busca");
        StandIn.waitFor("the match on the tab", () -> StandIn.texts(tab.getView()).contains("buscado"));

        assertTrue(StandIn.texts(tab.getView()).toString(), StandIn.texts(tab.getView()).contains("buscado"));
    }

    @Test
    public void emptyingTheSearchListsNoOne() throws Exception {
        StandIn.Player.named(server, "olvidado");
        ApalabradosFriendListFragment tab = friendsTab();
        search(tab, "olvid");
        StandIn.waitFor("the match on the tab", () -> StandIn.texts(tab.getView()).contains("olvidado"));

        search(tab, "");
        StandIn.waitFor("the match gone", () -> !StandIn.texts(tab.getView()).contains("olvidado"));

        assertFalse(StandIn.texts(tab.getView()).toString(), StandIn.texts(tab.getView()).contains("olvidado"));
    }
}
