package com.drabenex.apalabrados.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.StandIn;
import com.drabenex.chat.ui.ChatActivity_;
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

/** A player's profile seen by someone who played them, and its chat option opening our conversation. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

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

    @Test
    public void theProfileOfARivalShowsTheirNameAndTheWinsBetweenUs() throws Exception {
        StandIn.Player rival = StandIn.Player.named(server, "rivalprofile");
        rival.turn(rival.newGame(me.getId()), "RESIGN");

        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity_.class,
                ProfileActivity.getIntent(RuntimeEnvironment.getApplication(), rival.id, "test")).setup().get();
        View versus = screen.findViewById(R.id.containerProgressVersus);
        StandIn.waitFor("the rival's name and our wins", () -> versus.getContentDescription() != null
                && StandIn.texts(screen.getWindow().getDecorView()).contains("rivalprofile"));

        assertTrue(StandIn.texts(screen.getWindow().getDecorView()).toString(),
                StandIn.texts(screen.getWindow().getDecorView()).contains("rivalprofile"));
        assertEquals(screen.getString(R.string.you_won) + " 1. " + screen.getString(R.string.you_lost) + ". 0",
                versus.getContentDescription().toString());

        // the profile's chat option opens the conversation with the rival
        assertTrue(shadowOf(screen).getOptionsMenu().findItem(R.id.profile_option_chat).isVisible());
        shadowOf(screen).clickMenuItem(R.id.profile_option_chat);
        ChatActivity_ chat = StandIn.chatOpened(screen, rival.id);
        assertEquals("rivalprofile", ((TextView) chat.findViewById(R.id.chat_header_title)).getText().toString());
    }
}
