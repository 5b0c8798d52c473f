/*
 * Drives LoginActivity's views as a user would, against a GameServer shared by the class, and
 * checks the stored credentials and the server's session for them. Before each test the app is
 * aimed at the server, the credentials are wiped and a fresh player with password "secreto" is
 * created, so every test starts signed out with a known account. type fills the email screen and
 * taps a button. submit adds a wait for the outcome, and logIn is submit with the login button.
 * The debug tests reach their screen by delivering a new intent that carries show_debug to an
 * activity already running.
 */
package com.drabenex.gamescommon.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.apalabrados.ui.SplashActivity;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.stubserver.GameServer;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.StandIn;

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
import org.robolectric.shadows.ShadowToast;

/** The login screen against the stand-in game server: the email screen logs a user in or shows the server's error, and
 *  makes an account that keeps its password; the debug screen over it sets the addresses and logs in with god mode, and
 *  over the dashboard the god-mode login starts the app again. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static GameServer server;

    /**
     * Set anew by signUp before every test; email and player are the account the tests log into.
     */
    private Application app;
    private CredentialsManager credentials;
    private String email;
    private StandIn.Player player;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIn.pointAppAt(server);
        credentials = CredentialsManager_.getInstance_(app);
        // Wiped so a login stored by an earlier test cannot leave a cookie or a signed-in user
        // behind.
        credentials.cleanCredentials();
        email = StandIn.newEmail();
        player = StandIn.Player.withEmail(server, email, "secreto");
    }

    /** Opens the email screen, types the email and the password and taps login; waits for the answer. */
    private LoginActivity logIn(String password) throws InterruptedException {
        return submit(password, R.id.login_button);
    }

    /** Opens the email screen, types the email and the password and taps the button; waits for the answer. */
    private LoginActivity submit(String password, int button) throws InterruptedException {
        LoginActivity activity = type(password, button);
        // Either outcome ends the wait: a finishing activity means the server accepted, and a
        // toast means it answered with an error.
        StandIn.waitFor("the server's answer", () -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void theEmailScreenLogsTheUserInStoresTheSessionAndEndsWithOk() throws Exception {
        LoginActivity activity = logIn("secreto");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(email, credentials.getEmail());
        assertEquals(player.id, (long) credentials.getUserId());
        String cookie = credentials.getCookie();
        // The session id is the cookie text after its first '='. The server must map it to this
        // player's id.
        assertEquals((Long) player.id, server.getUserIdForSession(cookie.substring(cookie.indexOf('=') + 1)));
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStoresNothing() throws Exception {
        LoginActivity activity = logIn("otra");

        // A refused login keeps the screen open and stores no cookie.
        assertEquals(app.getString(R.string.password_incorrect), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(credentials.getCookie());
    }

    /** Opens the email screen, types the email and the password and taps the button. */
    private LoginActivity type(String password, int button) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The fields are on the email screen, reached through this button. Idling the main looper
        // lets that switch happen before the fields are looked up.
        activity.findViewById(R.id.email_login_button).performClick();
        ShadowLooper.idleMainLooper();
        ((TextView) activity.findViewById(R.id.mail_edit_text)).setText(email);
        ((TextView) activity.findViewById(R.id.password_edit_text)).setText(password);
        activity.findViewById(button).performClick();
        return activity;
    }

    @Test
    public void anAccountCreatedOnTheEmailScreenKeepsItsPassword() throws Exception {
        // A new address, so create_account makes a second account instead of clashing with the one
        // signUp made.
        email = StandIn.newEmail();
        // Two characters are too short, so the password field carries the length error.
        TextView shortPassword = type("ab", R.id.create_account_button).findViewById(R.id.password_edit_text);
        assertEquals(app.getString(R.string.error_password_length), String.valueOf(shortPassword.getError()));
        // With an acceptable password the account is created and the screen finishes. Clearing
        // credentials afterwards means the next logIn must succeed through the password kept on
        // the server.
        assertTrue(submit("clave123", R.id.create_account_button).isFinishing());
        credentials.cleanCredentials();

        assertTrue(logIn("clave123").isFinishing());
        assertEquals(email, credentials.getEmail());
    }

    /** The debug screen as the debug notification opens it over the login. */
    private static LoginActivity debugScreen(ActivityController<LoginActivity> login) {
        // Redelivers LoginActivity's own intent with show_debug set to the running activity.
        // Idling lets the activity handle it before its views are read.
        login.newIntent(LoginActivity.getIntent(login.get()).putExtra("show_debug", true));
        ShadowLooper.idleMainLooper();
        return login.get();
    }

    @Test
    public void theDebugScreenSetsTheChatAddressAndLogsInAsAnotherUserWithGodMode() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = debugScreen(login);
        URLManager urls = URLManager_.getInstance_(app);
        // The API address field starts out holding the current base URL without its prefix.
        assertEquals(urls.getBaseURLWithoutPrefix(), ((TextView) activity.findViewById(R.id.api_url_edit_text)).getText().toString());
        StandIn.tap(activity.findViewById(R.id.proxy_button_chat));
        shadowOf(activity).clickMenuItem(R.id.save);
        assertEquals("http://proxy.example:4000/api/test", urls.getChatURL());
        // Saving changed the app's addresses, so the app is aimed at the server again before the
        // login.
        StandIn.pointAppAt(server);

        // login.get() still returns the same activity object, so the earlier reference is used for
        // the fields.
        debugScreen(login);
        ((TextView) activity.findViewById(R.id.mail_edit_text)).setText(email);
        ((TextView) activity.findViewById(R.id.password_edit_text)).setText("superclave");
        StandIn.tap(activity.findViewById(R.id.godmode_button));
        StandIn.waitFor("the god-mode login", activity::isFinishing);

        assertEquals(player.id, (long) credentials.getUserId());
        assertEquals(email, credentials.getEmail());
    }

    @Test
    public void aGodModeLoginOnTheDashboardsDebugScreenStartsTheAppAgainAsThatUser() throws Exception {
        // The dashboard opens signed in as the account from StandIn.signUp; after the god-mode
        // login the stored user id must be the player's.
        StandIn.signUp(server);
        ActivityController<DashboardTabsActivity_> dashboard = Robolectric.buildActivity(DashboardTabsActivity_.class).setup();
        // show_debug on a new intent puts the debug fields over the dashboard.
        dashboard.newIntent(new Intent(app, DashboardTabsActivity_.class).putExtra("show_debug", true));
        ShadowLooper.idleMainLooper();
        DashboardTabsActivity_ activity = dashboard.get();
        ((TextView) activity.findViewById(R.id.mail_edit_text)).setText(email);
        ((TextView) activity.findViewById(R.id.password_edit_text)).setText("superclave");
        StandIn.tap(activity.findViewById(R.id.godmode_button));
        StandIn.waitFor("the god-mode login", activity::isFinishing);

        assertEquals(player.id, (long) credentials.getUserId());
        // Besides finishing, the dashboard starts SplashActivity, so the app begins again as the
        // new user.
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
