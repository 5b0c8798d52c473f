package com.drabenex.apalabrados.ui;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.drabenex.R;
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

import java.util.List;

/** Friends: made from a rival's profile, listed on the friends tab. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private static GameServer server;
    private Table table;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Table.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        table = new Table(server);
    }

    @After
    public void signOut() {
        table.leave();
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

    @Test
    public void aRivalAddedAsAFriendOnTheirProfileIsListedOnTheFriendsTab() throws Exception {
        long rival = table.rival("amigofiel");
        table.loseTo(rival, "amigofiel");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity_.class,
                ProfileActivity.getIntent(table.app, rival, "test")).setup().get();
        Table.until(() -> profile.findViewById(R.id.follow_btn) != null && profile.findViewById(R.id.follow_btn).isShown());
        profile.findViewById(R.id.follow_btn).performClick();
        Table.until(() -> false); // the request on its background thread

        ApalabradosFriendListFragment tab = friendsTab();
        Table.until(() -> Table.texts(tab.getView()).contains("amigofiel"));

        assertTrue(Table.texts(tab.getView()).toString(), Table.texts(tab.getView()).contains("amigofiel"));
    }
}
