/*
 * Stands up the stub game and chat servers, points the app's data-source singletons at the game
 * server, creates or forgets the app's user, and drives other players over raw HTTP with their own
 * session cookies. A test calls start, then signUp or signUpWithEmail, which call pointAppAt
 * first, then builds screens and acts and observes through waitFor, tap, finger and the view
 * searches. waitFor pumps the app's background work: it idles the Robolectric main looper and
 * hands every recorded start of the GCM intent service to a real service instance, so the server's
 * pushes reach the app. The email counter and the GCM bookkeeping are static, shared by every test
 * run in the same JVM.
 */
package com.drabenex;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.chat.data.channel.Conversation;
import com.drabenex.chat.data.provider.ConversationsManager_;
import com.drabenex.chat.ui.ChatActivity_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.datasource.ShopDataSouce_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.notification.gcm.GCMIntentService;
import com.drabenex.stubserver.ChatServer;
import com.drabenex.stubserver.GameServer;
import com.drabenex.tools.api.datasource.URLManager_;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The tests' set-up: the stand-in servers, the app's data sources pointed at them, the app's user signed up or out,
 * other players acting on the server as another phone would, and waiting on the app's background work.
 */
public final class StandIn {

    /**
     * Counts the addresses newEmail hands out; being static, addresses stay unique across every
     * test class in the JVM, not just within one.
     */
    private static int accounts;

    private StandIn() {
    }

    /** The game server on a free port, the app's address set to it before the app's singletons read it. */
    public static GameServer start() throws IOException {
        // Port 0 lets the server bind any free port; getPort then reports the port it took.
        GameServer server = GameServer.start(0);
        // Set before the app's singletons exist so that they read this address when they are
        // built; singletons built earlier need pointAppAt.
        System.setProperty("apalabrados.server", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    /** The chat server must take the port the app hard-codes; another test run may hold it for a while. */
    public static ChatServer startChat(GameServer server) throws Exception {
        // Three minutes of retries on the fixed port: if another run frees it after 5 s, the bind
        // succeeds on about the 25th try at 200 ms apart.
        long end = System.currentTimeMillis() + 180_000;
        while (true) {
            try {
                return ChatServer.start(ChatServer.DEFAULT_PORT, server);
            } catch (IOException busy) {
                // After the deadline the last bind failure is rethrown, so the test fails with the
                // port error itself.
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                Thread.sleep(200);
            }
        }
    }

    /** Points the app's singletons (which may have been made for an earlier server) at this one. */
    public static void pointAppAt(GameServer server) {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getPort();
        // Also updated here so that any singleton built later reads the current server too.
        System.setProperty("apalabrados.server", url);
        // The URL manager and each data source hold the address separately, so every one is
        // refreshed; one left out would keep calling the previous server's port.
        URLManager_.getInstance_(app).setBaseURL(url);
        URLManager_.getInstance_(app).setChatURL(url); // chat attachments go there
        LoginDataSource_.getInstance_(app).refreshBaseURL();
        ApalabradosDataSource_.getInstance_(app).refreshBaseURL();
        CommonDataSource_.getInstance_(app).refreshBaseURL();
        ShopDataSouce_.getInstance_(app).refreshBaseURL();
    }

    /** Signs the app up as a new guest (the server names it); the app keeps that user's session. */
    public static UserDTO signUp(GameServer server) {
        pointAppAt(server);
        LoginDataSource login = LoginDataSource_.getInstance_(RuntimeEnvironment.getApplication());
        // Clears any stored session first, so nothing of an earlier user is left when the new
        // guest is created.
        login.cleanCredentials();
        // Null name and password leave the naming to the server.
        return login.createUser(null, null);
    }

    /** A guest made permanent with an email and password, as the app's sign-up screen does. */
    public static UserDTO signUpWithEmail(GameServer server) {
        UserDTO guest = signUp(server);
        // The link works on the session signUp just stored; the DTO from sign-up is still the one
        // returned, and the tests use its id.
        LoginDataSource_.getInstance_(RuntimeEnvironment.getApplication()).linkGuestUser(newEmail(), "secreto");
        return guest;
    }

    public static String newEmail() {
        // Pre-increment, so the first address carries 1, the next 2, and so on.
        return "jugador" + (++accounts) + "@example.com";
    }

    /** Forgets the app's user, so that a later test class starts as a first start does. */
    public static void signOut() {
        LoginDataSource_.getInstance_(RuntimeEnvironment.getApplication()).cleanCredentials();
    }

    /** Another player, signed up on the server by another phone: it plays by plain HTTP with its own session. */
    public static final class Player {
        /**
         * The server's id for this player, read from the sign-up answer.
         */
        public final long id;
        /**
         * Only the name=value part of Set-Cookie, sent back as the Cookie header on every later
         * call.
         */
        public final String cookie;
        private final GameServer server;

        /**
         * The sign-up is posted with no cookie; read throws on any status but 200, so a refused
         * sign-up fails before the header is looked at.
         */
        private Player(GameServer server, JsonObject body) throws IOException {
            this.server = server;
            HttpURLConnection c = open(server, "POST", "/users", null, body);
            id = read(c).get("id").getAsLong();
            String setCookie = c.getHeaderField("Set-Cookie");
            // Cuts at the first ';' to drop attributes: a header of "sid=abc; Path=/" leaves
            // "sid=abc".
            cookie = setCookie.substring(0, setCookie.indexOf(';'));
        }

        public static Player named(GameServer server, String username) throws IOException {
            JsonObject body = new JsonObject();
            body.addProperty("username", username);
            return new Player(server, body);
        }

        public static Player withEmail(GameServer server, String email, String password) throws IOException {
            JsonObject body = new JsonObject();
            body.addProperty("email", email);
            body.addProperty("password", password);
            return new Player(server, body);
        }

        /** A classic Spanish game this player starts against the opponent (this player moves first); its id. */
        public long newGame(long opponentId) throws IOException {
            // The opponent id is a number, so plain concatenation gives valid JSON; the id in the
            // answer is the new game's.
            return call("POST", "/users/" + id + "/games",
                    "{\"language\":\"ES\",\"opponent\":{\"id\":" + opponentId + "}}").get("id").getAsLong();
        }

        /** A turn with no tiles (PASS, RESIGN, ...) on the game. */
        public JsonObject turn(long gameId, String type) throws IOException {
            // The type goes into the JSON string as it is, so it must be a plain word such as PASS
            // or RESIGN.
            return call("POST", "/users/" + id + "/games/" + gameId + "/turns", "{\"type\":\"" + type + "\"}");
        }

        /** The server's answer to this player's request (empty when it has none); fails on any status but 200. */
        public JsonObject call(String method, String path, String json) throws IOException {
            // The text is parsed first so the JSON overload can serialise it again; a null json
            // sends no body at all.
            return read(open(server, method, path, cookie, json == null ? null : JsonParser.parseString(json)));
        }

        /** A chat attachment this player's phone uploads, sent raw as the file's type; the URL the server gives it. */
        public String upload(byte[] file, String contentType) throws IOException {
            // Goes through the byte overload so the file is sent unchanged under its own content
            // type; the answer must hold a url field.
            return read(open(server, "POST", "/users/" + id + "/attachment-upload", cookie, file, contentType))
                    .get("url").getAsString();
        }

        /** A profile picture this player's phone uploads, sent raw as the file's type. */
        public void picture(byte[] file, String contentType) throws IOException {
            // Checks the status itself rather than through read, since the answer's body is not
            // needed.
            int status = open(server, "POST", "/users/" + id + "/picture", cookie, file, contentType).getResponseCode();
            if (status != 200) {
                throw new IOException("POST picture: " + status);
            }
        }

        /** The HTTP status of this player's GET. */
        public int status(String path) throws IOException {
            // Any status is returned rather than thrown, so a test can check a refusal.
            return open(server, "GET", path, cookie, null).getResponseCode();
        }
    }

    private static HttpURLConnection open(GameServer server, String method, String path, String cookie,
            com.google.gson.JsonElement body) throws IOException {
        // The element is sent as UTF-8 bytes, always labelled application/json.
        return open(server, method, path, cookie,
                body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static HttpURLConnection open(GameServer server, String method, String path, String cookie, byte[] body,
            String contentType) throws IOException {
        // Always the local host on the server's current port; the path must begin with '/'.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            // setDoOutput must precede getOutputStream; the body is written and the stream closed
            // before returning, and callers read the answer later through getResponseCode or read.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        return c;
    }

    private static JsonObject read(HttpURLConnection c) throws IOException {
        // Any status but 200 throws, with method, URL and status in the message.
        if (c.getResponseCode() != 200) {
            throw new IOException(c.getRequestMethod() + " " + c.getURL() + ": " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // An empty body becomes an empty object, so this never returns null; a body that is
            // not an object throws from getAsJsonObject.
            return answer.isEmpty() ? new JsonObject() : JsonParser.parseString(answer).getAsJsonObject();
        }
    }

    /** The screen the activity started last, which must be the conversation with that user, opened. */
    public static ChatActivity_ chatOpened(Activity from, long userId) throws Exception {
        // Robolectric removes the start it hands back, so a second call looks at the start after
        // this one.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // A null intent fails here as well, its message then reading null.
        if (intent == null || !ChatActivity_.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("the conversation screen was not started, but " + intent);
        }
        Conversation conversation = ConversationsManager_.getInstance_(RuntimeEnvironment.getApplication())
                .getConversation((Long) intent.getSerializableExtra("mConversationId"));
        if (conversation.getSingleInterlocutor().getUserId() != userId) {
            throw new AssertionError("a conversation with " + conversation.getSingleInterlocutor().getUserId());
        }
        // Built from the very intent the app started, so the screen opens the same conversation.
        return Robolectric.buildActivity(ChatActivity_.class, intent).setup().get();
    }

    /** The app registers its device for pushes as its dashboard does (GCM's broadcasts carry the permission GCM
     *  holds), until the game server holds the registration id. */
    public static void registerForPushes(GameServer server, long userId) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        LoginDataSource_.getInstance_(app).registerForNotifications();
        // Registration runs in the background; waitFor keeps pumping the looper and the GCM
        // service until the server stores the id.
        waitFor("the push registration", () -> server.getPushId(userId) != null);
    }

    /**
     * The application whose recorded service starts gcmStarted counts; Robolectric gives each test
     * a new one, which resets the count.
     */
    private static Application gcmApp;
    /**
     * How many of that application's recorded service starts have been handled, so each start is
     * run exactly once.
     */
    private static int gcmStarted;

    /** Runs the app's GCM intent service for each intent GCM's receiver started since the last look, as Android runs
     *  a started service (Robolectric only records it). */
    private static void runGcmService() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = Shadows.shadowOf(app).getAllStartedServices();
        // A new application, or a list shorter than already seen, means the record was reset, so
        // counting starts again from the first start.
        if (app != gcmApp || started.size() < gcmStarted) {
            gcmApp = app;
            gcmStarted = 0;
        }
        for (; gcmStarted < started.size(); gcmStarted++) {
            Intent intent = started.get(gcmStarted);
            if (intent.getComponent() != null
                    && GCMIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                // Each GCM service start gets a fresh service built, created and handed the intent
                // with flags 0 and start id 1; starts of other services are passed over.
                Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** Runs the main looper, its clock going as the real one, and the GCM service Android would start, until the
     *  condition holds; at most 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock deadline, since the condition may depend on the server's threads as well as
        // on the looper.
        long end = System.currentTimeMillis() + 20_000;
        // One idle pass comes before the first check, so a condition already met returns without
        // sleeping.
        ShadowLooper.idleMainLooper();
        runGcmService();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The real sleep lets background threads and the server progress; the looper then
                // moves 20 ms, so delayed posts fire about when they would on a device.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            runGcmService();
        }
    }

    /** A touch: a disabled view takes none. */
    public static void tap(View view) {
        // performClick runs the listener even on a disabled view, so the check keeps a tap on a
        // disabled button doing nothing, as on a device.
        if (view.isEnabled()) {
            view.performClick();
        }
        // Idles after the tap, so work the click posted has run before the test looks.
        ShadowLooper.idleMainLooper();
    }

    /** A finger on the view at (x, y), as the screen hands the event to the view. */
    public static void finger(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta keys held.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Dispatched rather than handed to onTouchEvent, so touch listeners and child views
        // receive it as they would from the screen.
        view.dispatchTouchEvent(event);
        // The event came from obtain's pool and goes back to it.
        event.recycle();
    }

    /** The texts a view shows, its hidden parts left out. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        // An invisible or gone view is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; order is depth first, a parent's text before its children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts of the dialog shown last, none when no dialog is up. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is still the latest but no longer showing gives an empty list.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    /** Clicks the view of the dialog shown last that reads the text. */
    public static void clickInDialog(String text) {
        // The first TextView, depth first, whose whole text equals the one given gets the click,
        // whether it is visible or not.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                view -> view instanceof TextView && text.contentEquals(((TextView) view).getText())).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first view in the tree, depth first, that is the one wanted; null when there is none. */
    public static View find(View view, Predicate<View> wanted) {
        // The view is tested before its children, so a matching parent is returned ahead of any
        // match inside it.
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
