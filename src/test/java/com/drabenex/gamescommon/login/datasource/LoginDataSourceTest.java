/*
 * Logs a player in through LoginDataSource against a GameServer started once for the class, then
 * logs out and checks both the app and the server. The session id is cut from the stored cookie
 * and used to ask the server which user owns it. After logout the local credentials must be empty
 * at once. The server's end of the session is awaited rather than asserted immediately.
 */
package com.drabenex.gamescommon.login.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.drabenex.stubserver.GameServer;
import com.drabenex.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging out, as the settings screen does it, against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class LoginDataSourceTest {

    /**
     * Shared by the class's tests: started before the first one and stopped after the last.
     */
    private static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void logoutClearsTheCredentialsAndEndsTheSessionOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.pointAppAt(server);
        String email = StandIn.newEmail();
        StandIn.Player player = StandIn.Player.withEmail(server, email, "secreto");
        LoginDataSource dataSource = LoginDataSource_.getInstance_(app);
        CredentialsManager credentials = CredentialsManager_.getInstance_(app);
        dataSource.login(email, "secreto");
        String cookie = credentials.getCookie();
        // The session id is everything after the cookie's first '='; for "sid=abc" this gives
        // "abc". Without an '=' indexOf returns -1, so the whole cookie is used.
        String session = cookie.substring(cookie.indexOf('=') + 1);
        assertEquals((Long) player.id, server.getUserIdForSession(session));

        // logout takes an activity, so a FragmentActivity built and set up by Robolectric is
        // passed to drive it.
        dataSource.logout(Robolectric.buildActivity(FragmentActivity.class).setup().get());

        assertNull(credentials.getCookie());
        assertFalse(credentials.isUserSignedIn());
        assertNull(credentials.getEmail());
        // The server may drop the session after logout returns, so this check waits instead of
        // asserting at once.
        StandIn.waitFor("the session's end", () -> server.getUserIdForSession(session) == null);
    }
}
