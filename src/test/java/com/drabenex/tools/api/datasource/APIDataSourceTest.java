/*
 * The game server is shared by every test in the class: it starts before the first test and stops
 * after the last. The app, data source, credentials manager and email are set up again before each
 * test. The tests reach the server only through LoginDataSource calls. They then read the cookie
 * and user id that the CredentialsManager holds to tell which session is in use.
 */
package com.drabenex.tools.api.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.drabenex.R;
import com.drabenex.StandIn;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.login.datasource.errorhandler.LoginException;
import com.drabenex.stubserver.GameServer;
import com.drabenex.tools.api.exception.AuthenticationException;
import com.drabenex.tools.errormapper.ErrorMapper_;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data sources' session rules, through the login data source against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class APIDataSourceTest {

    private static GameServer server;

    private Application app;
    private LoginDataSource dataSource;
    private CredentialsManager credentials;
    private String email;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A guest account made permanent with an email and a password, as the sign-up screens do. */
    @Before
    public void signUp() {
        app = RuntimeEnvironment.getApplication();
        dataSource = LoginDataSource_.getInstance_(app);
        credentials = CredentialsManager_.getInstance_(app);
        StandIn.signUp(server);
        email = StandIn.newEmail();
        // The password "secreto" is reused by theServersErrorBodyBecomesTheAppsMessage for its
        // successful login, so the two must change together.
        dataSource.linkGuestUser(email, "secreto");
    }

    /**
     * Takes the text after the first '=', so "name=abc" gives "abc". A cookie with no '=' makes
     * indexOf return -1, and the whole string comes back.
     */
    private static String session(String cookie) {
        return cookie.substring(cookie.indexOf('=') + 1);
    }

    private String message(Exception e) {
        // Asks the error mapper for the user-facing text of e, with this test class as the caller,
        // so assertions compare against the app's string resources.
        return ErrorMapper_.getInstance_(app).getErrorString(getClass(), e);
    }

    @Test
    public void anExpiredSessionIsRenewedByASilentReloginAndTheCallGoesThrough() {
        String before = credentials.getCookie();
        // Drops the session on the server only; the local cookie still holds the old value, so the
        // next call has to notice the rejection and log in again.
        server.dropSession(credentials.getUserId());

        dataSource.socialUnlink("facebook", app);

        String after = credentials.getCookie();
        // The cookie must change and the server must map the new session to the same user id,
        // showing the relogin reused the account rather than making another.
        assertNotEquals(before, after);
        assertEquals(credentials.getUserId(), server.getUserIdForSession(session(after)));
    }

    @Test
    public void withNoAccountToReloginTheExpiredSessionFailsWithTheReloginMessage() {
        // With the stored credentials cleared there is nothing to log in again with, so the test
        // expects an AuthenticationException that maps to error_relogin.
        dataSource.cleanCredentials();
        try {
            dataSource.socialUnlink("facebook", app);
            fail("a call without a session went through");
        } catch (AuthenticationException e) {
            assertEquals(app.getString(R.string.error_relogin), message(e));
        }
    }

    @Test
    public void theServersErrorBodyBecomesTheAppsMessage() {
        try {
            dataSource.login(email, "otra");
            fail("a wrong password was accepted");
        } catch (LoginException e) {
            assertEquals(604, e.getCode());
            assertEquals(app.getString(R.string.password_incorrect), message(e));
        }
        // The right password still works after the rejected one, so the failed attempt left the
        // account usable.
        assertEquals(email, dataSource.login(email, "secreto").getEmail());
    }
}
