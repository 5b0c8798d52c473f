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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    /**
     * Another player, made straight on the server, who invites the player to a Spanish game and passes the first
     * turn, as the inviter does before the invited player is told: answers {opponent id, game id}.
     */
    public static long[] invitedBy(GameServer server, String username, long playerId) throws IOException {
        String base = "http://127.0.0.1:" + server.getPort();
        HttpURLConnection signUp = post(base + "/users", null, "{\"username\":\"" + username + "\"}");
        String cookie = signUp.getHeaderField("Set-Cookie").split(";")[0];
        long opponent = json(signUp).get("id").getAsLong();
        long game = json(post(base + "/users/" + opponent + "/games", cookie,
                "{\"language\":\"ES\",\"opponent\":{\"id\":" + playerId + "}}")).get("id").getAsLong();
        json(post(base + "/users/" + opponent + "/games/" + game + "/turns", cookie,
                "{\"type\":\"PASS\",\"turns_played\":0}"));
        return new long[] {opponent, game};
    }

    private static HttpURLConnection post(String url, String cookie, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    private static JsonObject json(HttpURLConnection c) throws IOException {
        if (c.getResponseCode() != 200) {
            throw new IOException(c.getURL() + " answered " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Forgets the signed-up player, so that a later test starts as a first start does. */
    public static void signOut() {
        LoginDataSource_.getInstance_(RuntimeEnvironment.getApplication()).cleanCredentials();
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
