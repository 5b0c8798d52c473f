package com.drabenex.tools.api.datasource;

import android.content.Context;

import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.stubserver.GameServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The stand-in game server for the screen tests: the app's data sources pointed at it, and its accounts and games
 *  set up by other players (plain HTTP, as another phone would). */
public final class StandIn {

    private static int accounts;

    private StandIn() {
    }

    /** Points the app's singletons (which may have been made for an earlier server) at the stand-in. */
    public static void pointAppAt(GameServer server, Context app) {
        String url = "http://127.0.0.1:" + server.getPort();
        System.setProperty("apalabrados.server", url);
        URLManager_.getInstance_(app).setBaseURL(url);
        LoginDataSource_.getInstance_(app).refreshBaseURL();
        ApalabradosDataSource_.getInstance_(app).refreshBaseURL();
        CommonDataSource_.getInstance_(app).refreshBaseURL();
    }

    public static String newEmail() {
        return "player" + (++accounts) + "@example.com";
    }

    /** An account on the server: {id, session cookie}. */
    public static final class Player {
        public final long id;
        final String cookie;

        Player(long id, String cookie) {
            this.id = id;
            this.cookie = cookie;
        }
    }

    public static Player signUp(GameServer server, String email, String password) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        HttpURLConnection c = call(server, "POST", "/users", null, body);
        String cookie = c.getHeaderField("Set-Cookie");
        return new Player(read(c).get("id").getAsLong(), cookie.substring(0, cookie.indexOf(';')));
    }

    /** A classic Spanish game the player starts against the opponent (the player moves first); its id. */
    public static long newGame(GameServer server, Player player, long opponentId) throws IOException {
        JsonObject opponent = new JsonObject();
        opponent.addProperty("id", opponentId);
        JsonObject body = new JsonObject();
        body.addProperty("language", "ES");
        body.add("opponent", opponent);
        return read(call(server, "POST", "/users/" + player.id + "/games", player.cookie, body)).get("id").getAsLong();
    }

    public static void resign(GameServer server, Player player, long gameId) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("type", "RESIGN");
        read(call(server, "POST", "/users/" + player.id + "/games/" + gameId + "/turns", player.cookie, body));
    }

    /** The HTTP status of the player's GET of that game. */
    public static int gameStatus(GameServer server, Player player, long gameId) throws IOException {
        return call(server, "GET", "/users/" + player.id + "/games/" + gameId, player.cookie, null).getResponseCode();
    }

    private static HttpURLConnection call(GameServer server, String method, String path, String cookie, JsonObject body)
            throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }

    private static JsonObject read(HttpURLConnection c) throws IOException {
        if (c.getResponseCode() != 200) {
            throw new IOException(c.getRequestMethod() + " " + c.getURL() + ": " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
