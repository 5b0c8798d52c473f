/*
 * Renames the signed-up user through AccountActivity_ and checks the outcome in three places: the
 * toast, the user record the server gives another player, and the dashboard's menu tab. rename
 * fills the username, and the email when one is given, taps save and waits for a toast. menu taps
 * the fourth tab and collects the window's texts. Each test signs a new user up before it and out
 * after it, on a server shared by the class.
 */
package com.drabenex.gamescommon.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.drabenex.R;
import com.drabenex.StandIn;
import com.drabenex.apalabrados.ui.AccountActivity;
import com.drabenex.apalabrados.ui.AccountActivity_;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.stubserver.GameServer;
import com.drabenex.widget.slidingtab.SlidingTabLayout;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The account screen: a new username is stored on the server and shown by the dashboard; a taken one is refused,
 *  and so is a whole change with a taken email. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    private static GameServer server;

    private Application app;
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
    public void signUp() {
        app = RuntimeEnvironment.getApplication();
        // Holds the username the server gave at sign-up, which later checks use as the old name.
        me = StandIn.signUp(server);
    }

    @After
    public void signOut() {
        StandIn.signOut();
    }

    /** Opens the account screen, types the username (and the email, unless null) and taps save; waits for the
     *  server's answer. */
    private void rename(String username, String email) {
        // Built from AccountActivity.getIntent, the intent the account screen is normally opened
        // with.
        AccountActivity screen = Robolectric.buildActivity(AccountActivity_.class, AccountActivity.getIntent(app))
                .setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText(username);
        if (email != null) {
            ((EditText) screen.findViewById(R.id.email)).setText(email);
        }
        StandIn.tap(screen.findViewById(R.id.save));
        StandIn.waitFor("the server's answer", () -> ShadowToast.getLatestToast() != null);
    }

    /** The texts of the dashboard's menu tab, tapped as a person taps it. */
    private static List<String> menu(DashboardTabsActivity_ dashboard) {
        SlidingTabLayout tabs = (SlidingTabLayout) dashboard.findViewById(R.id.sliding_tabs);
        // Child 3 of the tab strip is the fourth tab, the menu one.
        StandIn.tap(tabs.getTabStrip().getChildAt(3));
        return StandIn.texts(dashboard.getWindow().getDecorView());
    }

    @Test
    public void aNewUsernameIsStoredOnTheServerAndTheDashboardShowsIt() throws Exception {
        ActivityController<DashboardTabsActivity_> screen = Robolectric.buildActivity(DashboardTabsActivity_.class).setup();
        assertTrue(menu(screen.get()).contains(me.getUsername()));
        // The dashboard is paused while the account screen is used and resumed afterwards; its
        // menu must then show the new name instead of the old one.
        screen.pause();

        rename("nombrenuevo", null);

        assertEquals(app.getString(R.string.update_profile_success), ShadowToast.getTextOfLatestToast());
        // Another player reads the user's record from the server, so the check does not depend on
        // what the app stored.
        StandIn.Player other = StandIn.Player.named(server, "mirador");
        assertEquals("nombrenuevo", other.call("GET", "/users/" + me.getId(), null).get("username").getAsString());
        screen.resume();
        List<String> shown = menu(screen.get());
        assertTrue(shown.toString(), shown.contains("nombrenuevo"));
        assertFalse(shown.contains(me.getUsername()));
        screen.pause().stop().destroy();
    }

    @Test
    public void aUsernameAnotherPlayerHoldsShowsTheServersMessageAndKeepsTheOldName() throws Exception {
        // Creating a player with this name takes it before the rename tries to use it.
        StandIn.Player.named(server, "ocupado");

        rename("ocupado", null);

        assertEquals(app.getString(R.string.username_already_registered), ShadowToast.getTextOfLatestToast());
        // The username stored in the app is left unchanged as well.
        assertEquals(me.getUsername(), CredentialsManager_.getInstance_(app).getUsername());
    }

    @Test
    public void aNewUsernameWithAnEmailAnotherPlayerHoldsIsRefusedWhole() throws Exception {
        StandIn.Player other = StandIn.Player.withEmail(server, "tomado@ejemplo.es", "secreto");

        rename("nombrelibre", "tomado@ejemplo.es");

        assertEquals(app.getString(R.string.email_typo_desc), ShadowToast.getTextOfLatestToast());
        // The email clash refuses the username change too: the server still holds the old name.
        assertEquals(me.getUsername(), other.call("GET", "/users/" + me.getId(), null).get("username").getAsString());
    }
}
