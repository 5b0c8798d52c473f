// Stand-in for the Apalabrados game's REST server (the API behind ApalabradosClient_, ShopClient_ and the
// login and common clients): a small in-memory HTTP server on loopback (JDK HttpServer, Gson), answering
// from the requests and its own state. GameServer.start(0) in tests; `main [port]` (default 8080) on its own.
package com.drabenex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GameServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Accounts accounts = new Accounts();
    private final Games games = new Games(accounts);
    /** uploaded files (chat attachments, profile pictures): n -> {content type, bytes} */
    private final Map<Integer, Object[]> files = new HashMap<>();

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-game-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static GameServer start(int port) throws IOException {
        GameServer s = new GameServer(port);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Ends every session of the user: its next call answers 403. */
    public void dropSession(long userId) {
        accounts.dropSessions(userId);
    }

    /** The push (GCM) id the user's device registered last, or null. */
    public String getPushId(long userId) {
        Accounts.User u = accounts.find(userId);
        return u == null ? null : u.pushId;
    }

    /** Whether the user reported the other (POST /users/{id}/reports). */
    public boolean hasReported(long userId, long otherId) {
        synchronized (accounts) {
            return accounts.find(userId).reported.contains(otherId);
        }
    }

    /** The user a session cookie value belongs to, or null (the chat server takes that value as password). */
    public Long getUserIdForSession(String cookieValue) {
        return accounts.sessionUser(cookieValue);
    }

    /** The accounts, for the chat stand-in (ChatServer) that runs beside this server. */
    Accounts accounts() {
        return accounts;
    }

    /** For tests: puts the tiles "A,B,-" on the user's rack in that game (taken from its bag). */
    public void setRack(long gameId, long userId, String tiles) {
        games.setRack(gameId, userId, tiles);
    }

    /** For tests: that game's bag holds only the tiles named ("A,B"). */
    public void setBag(long gameId, String tiles) {
        games.setBag(gameId, tiles);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        GameServer s = start(port);
        System.out.println("stub game server on http://127.0.0.1:" + s.getPort());
        ChatServer chat = ChatServer.start(ChatServer.DEFAULT_PORT, s);
        System.out.println("stub chat server on 127.0.0.1:" + chat.getPort());
    }

    static String formatDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss zzz", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }

    // ---- HTTP plumbing ----

    /** A login answer: the user's JSON and a new session cookie. */
    private static final class Login {
        final Accounts.User user;

        Login(Accounts.User user) {
            this.user = user;
        }
    }

    private static final class Req {
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final HttpExchange exchange;
        final byte[] body;
        final List<String> args = new ArrayList<>();
        JsonObject json;

        Req(HttpExchange ex, byte[] body) {
            this.exchange = ex;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            this.body = body;
            for (String seg : ex.getRequestURI().getRawPath().split("/")) {
                if (!seg.isEmpty()) {
                    path.add(URLDecoder.decode(seg, StandardCharsets.UTF_8));
                }
            }
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    query.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }

        /** Methods and path segments may list alternatives with '|'; '*' takes any segment into args. */
        boolean is(String methods, String pattern) {
            if (!("|" + methods + "|").contains("|" + method + "|")) {
                return false;
            }
            String[] segs = pattern.substring(1).split("/");
            if (segs.length != path.size()) {
                return false;
            }
            List<String> found = new ArrayList<>();
            for (int i = 0; i < segs.length; i++) {
                if (segs[i].equals("*")) {
                    found.add(path.get(i));
                } else if (!("|" + segs[i] + "|").contains("|" + path.get(i) + "|")) {
                    return false;
                }
            }
            args.clear();
            args.addAll(found);
            return true;
        }

        long arg(int i) {
            try {
                return Long.parseLong(args.get(i));
            } catch (NumberFormatException e) {
                throw new ApiError(404, 404, "not a number: " + args.get(i));
            }
        }

        String q(String... keys) {
            for (String k : keys) {
                if (query.containsKey(k)) {
                    return query.get(k);
                }
            }
            return null;
        }

        JsonObject json() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                try {
                    JsonElement e = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                    json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException ex) {
                    throw new ApiError(400, 400, "malformed JSON body");
                }
            }
            return json;
        }

        String cookie() {
            List<String> headers = exchange.getRequestHeaders().get("Cookie");
            if (headers != null) {
                for (String h : headers) {
                    for (String part : h.split(";")) {
                        String p = part.trim();
                        if (p.startsWith(Accounts.COOKIE_NAME + "=")) {
                            return p.substring(Accounts.COOKIE_NAME.length() + 1);
                        }
                    }
                }
            }
            return null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req(ex, readAll(ex.getRequestBody()));
            Object result = route(r);
            if (result instanceof Login) {
                Accounts.User u = ((Login) result).user;
                ex.getResponseHeaders().add("Set-Cookie", Accounts.COOKIE_NAME + "=" + accounts.newSession(u) + "; Path=/");
                result = accounts.loginJson(u);
            }
            if (result == null) {
                out = new byte[0];
            } else if (result instanceof Object[]) {
                type = (String) ((Object[]) result)[0];
                out = (byte[]) ((Object[]) result)[1];
            } else if (result instanceof String) {
                type = "text/plain; charset=utf-8";
                out = ((String) result).getBytes(StandardCharsets.UTF_8);
            } else {
                out = result.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject err = new JsonObject();
            err.addProperty("code", e.code);
            err.addProperty("message", e.getMessage());
            out = err.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            JsonObject err = new JsonObject();
            err.addProperty("code", 500);
            err.addProperty("message", String.valueOf(e));
            out = err.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** The session's user; 403 without a live session or when the path names another user. */
    private Accounts.User session(Req r, Long pathUser) {
        Long id = accounts.sessionUser(r.cookie());
        if (id == null || (pathUser != null && !pathUser.equals(id))) {
            throw new ApiError(403, 403, "no session");
        }
        return accounts.get(id);
    }

    /** The id of the user a body names: the given keys first, then any nested object's "id". */
    private static long idIn(JsonObject body, String... keys) {
        Long id = Json.lng(body, keys);
        if (id == null) {
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getValue().isJsonObject() && (id = Json.lng(e.getValue().getAsJsonObject(), "id")) != null) {
                    break;
                }
            }
        }
        if (id == null) {
            throw new ApiError(400, 400, "no user id in the request");
        }
        return id;
    }

    // ---- routes ----

    private Object route(Req r) {
        // without a session
        if (r.is("POST", "/login")) {
            return new Login(accounts.login(r.json()));
        }
        if (r.is("POST", "/social-login")) {
            return new Login(accounts.socialLogin(r.json(), false));
        }
        if (r.is("POST", "/social-users")) {
            return new Login(accounts.socialLogin(r.json(), true));
        }
        if (r.is("POST", "/users")) {
            return new Login(accounts.create(r.json()));
        }
        if (r.is("POST", "/password-reset")) {
            accounts.resetPassword(r.json());
            return null;
        }
        if (r.is("GET", "/search")) {
            String q = r.q("query");
            Long id = accounts.sessionUser(r.cookie());
            return accounts.userList(accounts.search(q, id == null ? null : accounts.find(id)), null);
        }
        if (r.is("GET", "/ads")) {
            JsonObject o = new JsonObject();
            o.add("tournament_info", new com.google.gson.JsonArray());
            o.add("mediation", new com.google.gson.JsonArray());
            o.addProperty("ttl", 3600);
            return o;
        }
        if (r.is("GET", "/products")) {
            return Accounts.products();
        }
        if (r.is("GET", "/words/*")) {
            WordList w = language(r.args.get(0));
            JsonObject o = new JsonObject();
            o.addProperty("letters_size", WordList.PRE_CACHE_LETTERS);
            o.addProperty("dictionary_version", w.version());
            o.addProperty("words", w.shortWords());
            return o;
        }
        if (r.is("GET", "/dictionaries/*")) {
            WordList w = language(r.args.get(0));
            com.google.gson.JsonArray ok = new com.google.gson.JsonArray();
            com.google.gson.JsonArray wrong = new com.google.gson.JsonArray();
            String words = r.q("words");
            if (words != null) {
                for (String word : words.split(",")) {
                    if (!word.trim().isEmpty()) {
                        (w.isWord(word) ? ok : wrong).add(word.trim());
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("ok", ok);
            o.add("wrong", wrong);
            return o;
        }
        if (r.is("GET", "/attachments|pictures/*")) {
            Object[] f;
            // a picture is asked for in a size (UserUtils.getUserPictureUrl): <url>_t.jpg, _p.jpg or _l.jpg
            r.args.set(0, r.args.get(0).replaceFirst("_[tpl]\\.jpg$", ""));
            synchronized (files) {
                f = files.get((int) r.arg(0));
            }
            if (f == null) {
                throw new ApiError(404, 404, "no such file");
            }
            return f;
        }

        // a user seen by another
        if (r.is("GET", "/users/*")) {
            Accounts.User viewer = session(r, null);
            return games.playerJson(accounts.get(r.arg(0)), viewer);
        }
        if (r.path.size() < 2 || !r.path.get(0).equals("users")) {
            throw new ApiError(404, 404, "no such path " + r.exchange.getRequestURI());
        }
        long uid;
        try {
            uid = Long.parseLong(r.path.get(1));
        } catch (NumberFormatException e) {
            throw new ApiError(404, 404, "no such path " + r.exchange.getRequestURI());
        }
        final Accounts.User me = session(r, uid);

        // account
        if (r.is("PUT", "/users/*")) {
            accounts.updateProfile(me, r.json());
            return accounts.loginJson(me);
        }
        if (r.is("POST", "/users/*/link")) {
            JsonObject b = r.json();
            if (Json.str(b, "email") != null && !Json.str(b, "email").equalsIgnoreCase(me.email)) {
                accounts.updateProfile(me, b);
            } else {
                JsonObject pw = new JsonObject();
                pw.addProperty("new_password", Json.str(b, "password"));
                accounts.updateProfile(me, pw);
            }
            accounts.endSession(r.cookie());
            return new Login(me);
        }
        if (r.is("POST", "/users/*/social-link")) {
            return accounts.loginJson(accounts.socialLink(me, r.json()));
        }
        if (r.is("DELETE", "/users/*/social-link/*")) {
            me.social.remove(r.args.get(1));
            return null;
        }
        if (r.is("POST", "/users/*/social-check")) {
            return accounts.loginJson(accounts.checkSocial(r.json()));
        }
        if (r.is("POST", "/users/*/devices")) {
            accounts.registerDevice(me, r.json());
            return null;
        }
        if (r.is("POST", "/users/*/logout")) {
            accounts.endSession(r.cookie());
            return null;
        }
        if (r.is("GET", "/users/*/preferences")) {
            return me.preferences;
        }
        if (r.is("PUT", "/users/*/preferences")) {
            synchronized (accounts) {
                r.json().entrySet().forEach(e -> me.preferences.add(e.getKey(), e.getValue()));
            }
            return me.preferences;
        }
        if (r.is("POST", "/users/*/picture")) {
            Object[] f = multipart(r);
            me.photoUrl = store(f, "pictures");
            return me.photoUrl;
        }
        if (r.is("DELETE", "/users/*/picture")) {
            me.photoUrl = null;
            return null;
        }
        if (r.is("POST", "/users/*/attachment-upload")) {
            JsonObject o = new JsonObject();
            o.addProperty("url", store(multipart(r), "attachments"));
            return o;
        }

        // people
        if (r.is("GET", "/users/*/search")) {
            return accounts.userList(accounts.search(r.q("query"), me), me);
        }
        if (r.is("GET", "/users/*/suggested-opponents")) {
            List<Accounts.User> list = new ArrayList<>();
            for (Accounts.User u : accounts.all()) {
                if (u != me && !me.blacklist.contains(u.id) && !u.blacklist.contains(me.id) && list.size() < 10) {
                    list.add(u);
                }
            }
            return accounts.userList(list, me);
        }
        if (r.is("GET", "/users/*/users/*")) {
            return games.playerJson(accounts.get(r.arg(1)), me);
        }
        if (r.is("GET", "/users/*/favorites|blacklist")) {
            boolean fav = r.path.get(2).startsWith("f");
            List<Accounts.User> list = new ArrayList<>();
            for (long id : fav ? me.favorites : me.blacklist) {
                Accounts.User u = accounts.find(id);
                if (u != null) {
                    list.add(u);
                }
            }
            return accounts.userList(list, me);
        }
        if (r.is("POST", "/users/*/favorites|blacklist")) {
            Accounts.User other = accounts.get(idIn(r.json(), "id"));
            if (other == me) {
                throw new ApiError(400, 301, "that is your own account");
            }
            synchronized (accounts) {
                (r.path.get(2).startsWith("f") ? me.favorites : me.blacklist).add(other.id);
                (r.path.get(2).startsWith("f") ? me.blacklist : me.favorites).remove(other.id);
            }
            return null;
        }
        if (r.is("DELETE", "/users/*/favorites|blacklist/*")) {
            synchronized (accounts) {
                (r.path.get(2).startsWith("f") ? me.favorites : me.blacklist).remove(r.arg(1));
            }
            return null;
        }
        if (r.is("POST", "/users/*/invites")) {
            Accounts.User other = accounts.get(idIn(r.json(), "id"));
            synchronized (accounts) {
                me.invited.add(other.id);
            }
            return null;
        }
        if (r.is("POST", "/users/*/reports")) {
            Accounts.User other = accounts.get(idIn(r.json(), "abuser_id"));
            synchronized (accounts) {
                if (!me.reported.add(other.id)) {
                    throw new ApiError(400, 3301, "user already reported");
                }
            }
            return null;
        }
        if (r.is("POST", "/users/*/games/*/nudge")) {
            games.nudge(me, r.arg(1));
            return null;
        }
        if (r.is("GET", "/users/*/chats/*/messages")) {
            Accounts.User friend = accounts.get(r.arg(1));
            JsonObject o = new JsonObject();
            o.add("list", new com.google.gson.JsonArray());
            o.addProperty("is_friend", me.favorites.contains(friend.id));
            o.addProperty("is_blocked", me.blacklist.contains(friend.id));
            o.addProperty("user_is_blocked", friend.blacklist.contains(me.id));
            return o;
        }
        if (r.is("GET", "/users/*/achievements")) {
            return games.achievements(me, r.q("status"));
        }

        // games
        if (r.is("GET", "/users/*/games")) {
            return games.gameList(me);
        }
        if (r.is("POST", "/users/*/games")) {
            return games.create(me, r.json());
        }
        if (r.is("DELETE", "/users/*/games")) {
            games.deleteEnded(me);
            return null;
        }
        if (r.is("GET", "/users/*/games/*")) {
            return games.gameJson(r.arg(1), me);
        }
        if (r.is("DELETE", "/users/*/games/*")) {
            games.delete(me, r.arg(1));
            return null;
        }
        if (r.is("POST", "/users/*/games/*/turns")) {
            return games.turn(me, r.arg(1), r.json(), "true".equalsIgnoreCase(r.q("test")));
        }
        if (r.is("POST", "/users/*/games/*/extras")) {
            return games.extra(me, r.arg(1), r.json());
        }

        // shop and skins
        if (r.is("POST", "/users/*/post-purchase")) {
            return accounts.purchase(me, r.json());
        }
        if (r.is("GET", "/users/*/features")) {
            return accounts.features(me);
        }
        if (r.is("GET", "/users/*/available-skins")) {
            return accounts.skins(me);
        }
        if (r.is("GET", "/users/*/buy-skin")) {
            accounts.buySkin(me, r.q("skin_id"));
            return new JsonObject();
        }
        if (r.is("GET", "/users/*/select-skin")) {
            accounts.selectSkin(me, r.q("skin_id"));
            return new JsonObject();
        }
        if (r.is("GET", "/users/*/default-skin-selected")) {
            accounts.selectSkin(me, null);
            return new JsonObject();
        }
        throw new ApiError(404, 404, "no such path " + r.method + " " + r.exchange.getRequestURI());
    }

    private static WordList language(String lang) {
        WordList w = WordList.forLanguage(lang);
        if (w == null) {
            throw new ApiError(404, 420, "language not available: " + lang);
        }
        return w;
    }

    private String store(Object[] file, String kind) {
        int n;
        synchronized (files) {
            n = files.size() + 1;
            files.put(n, file);
        }
        return "http://127.0.0.1:" + getPort() + "/" + kind + "/" + n;
    }

    /** The first file part of a multipart/form-data body: {content type, bytes}. */
    private static Object[] multipart(Req r) {
        String ct = r.exchange.getRequestHeaders().getFirst("Content-Type");
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b < 0) {
            return new Object[] {ct == null ? "application/octet-stream" : ct, r.body};
        }
        String boundary = ct.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        Object[] firstPart = null;
        int start = indexOf(body, delim, 0);
        while (start >= 0) {
            int headersStart = start + delim.length + 2;
            int next = indexOf(body, delim, headersStart);
            if (next < 0 || headersStart > body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
            int dataEnd = next - 2; // the CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, dataEnd));
            String type = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            Object[] part = {type, data};
            if (headers.contains("filename=")) {
                return part;
            }
            if (firstPart == null) {
                firstPart = part;
            }
            start = next;
        }
        if (firstPart == null) {
            throw new ApiError(400, 400, "no file in the upload");
        }
        return firstPart;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
