package com.drabenex.apalabrados.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabenex.R;
import com.drabenex.stubserver.GameServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A player's profile seen by someone who played them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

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

    @Test
    public void theProfileOfARivalShowsTheirNameAndTheWinsBetweenUs() throws Exception {
        long rival = table.rival("rivalprofile");
        table.loseTo(rival, "rivalprofile");

        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity_.class,
                ProfileActivity.getIntent(table.app, rival, "test")).setup().get();
        android.view.View versus = screen.findViewById(R.id.containerProgressVersus);
        Table.until(() -> versus.getContentDescription() != null
                && Table.texts(screen.getWindow().getDecorView()).contains("rivalprofile"));

        assertTrue(Table.texts(screen.getWindow().getDecorView()).toString(),
                Table.texts(screen.getWindow().getDecorView()).contains("rivalprofile"));
        assertEquals(screen.getString(R.string.you_won) + " 1. " + screen.getString(R.string.you_lost) + ". 0",
                versus.getContentDescription().toString());
    }
}
