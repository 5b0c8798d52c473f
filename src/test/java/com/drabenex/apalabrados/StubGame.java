package com.drabenex.apalabrados;

import android.app.Application;

import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.datasource.ShopDataSouce_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.stubserver.GameServer;
import com.drabenex.tools.api.datasource.URLManager_;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The stand-in game server for the shop and push tests, a signed-up player on it, and waiting on the app's work. */
public final class StubGame {

    private StubGame() {
    }

    public static GameServer startServer() throws IOException {
        GameServer server = GameServer.start(0);
        System.setProperty("apalabrados.server", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    /** Points the app's data sources at the server and signs up a new guest player, whose id it returns. */
    public static long signUp(GameServer server) {
        Application app = RuntimeEnvironment.getApplication();
        URLManager_.getInstance_(app).setBaseURL("http://127.0.0.1:" + server.getPort());
        LoginDataSource login = LoginDataSource_.getInstance_(app);
        login.refreshBaseURL();
        ApalabradosDataSource_.getInstance_(app).refreshBaseURL();
        CommonDataSource_.getInstance_(app).refreshBaseURL();
        ShopDataSouce_.getInstance_(app).refreshBaseURL();
        login.cleanCredentials();
        login.createUser(null, null);
        return CredentialsManager_.getInstance_(app).getUserId();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds of the app's background work. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
