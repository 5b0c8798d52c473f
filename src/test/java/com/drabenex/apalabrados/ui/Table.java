package com.drabenex.apalabrados.ui;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.stubserver.GameServer;
import com.drabenex.tools.api.datasource.URLManager_;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The app signed in as a player against the stand-in game server, and a rival that plays that player by hand. */
final class Table {

    final GameServer server;
    final Application app;
    final long me;

    Table(GameServer server) {
        this.server = server;
        app = RuntimeEnvironment.getApplication();
        URLManager_.getInstance_(app).setBaseURL(base());
        LoginDataSource login = LoginDataSource_.getInstance_(app);
        login.refreshBaseURL();
        // the data sources outlive a test class: point them all at this class's server
        CommonDataSource_.getInstance_(app).refreshBaseURL();
        ApalabradosDataSource_.getInstance_(app).refreshBaseURL();
        login.cleanCredentials();
        login.createUser(null, null);
        me = CredentialsManager_.getInstance_(app).getUserId();
    }

    /** Signs the app out, so that no later test class finds this player signed in. */
    void leave() {
        LoginDataSource_.getInstance_(app).cleanCredentials();
    }

    static GameServer start() throws Exception {
        GameServer server = GameServer.start(0);
        System.setProperty("apalabrados.server", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    private String base() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** A new account with this username, made on the server by another phone; returns its id. */
    long rival(String username) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        return call("POST", "/users", body, null).getAsJsonObject().get("id").getAsLong();
    }

    /** The rival starts a game against the app's player and resigns it: one win for the app's player. */
    void loseTo(long rival, String rivalName) throws Exception {
        JsonObject login = new JsonObject();
        login.addProperty("username", rivalName);
        String[] cookie = new String[1];
        call("POST", "/login", login, cookie);
        JsonObject game = new JsonObject();
        game.addProperty("language", "es");
        JsonObject opponent = new JsonObject();
        opponent.addProperty("id", me);
        game.add("opponent", opponent);
        long gameId = call("POST", "/users/" + rival + "/games", game, cookie).getAsJsonObject().get("id").getAsLong();
        JsonObject resign = new JsonObject();
        resign.addProperty("type", "RESIGN");
        call("POST", "/users/" + rival + "/games/" + gameId + "/turns", resign, cookie);
    }

    private com.google.gson.JsonElement call(String method, String path, JsonObject body, String[] cookie)
            throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (cookie != null && cookie[0] != null) {
            c.setRequestProperty("Cookie", cookie[0]);
        }
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() >= 300) {
            throw new IllegalStateException(method + " " + path + ": " + c.getResponseCode());
        }
        if (cookie != null && c.getHeaderField("Set-Cookie") != null) {
            cookie[0] = c.getHeaderField("Set-Cookie").split(";")[0];
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper, its clock going as the real one, until the condition holds, while the app's background threads work; at most 10 s. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts a screen shows. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
