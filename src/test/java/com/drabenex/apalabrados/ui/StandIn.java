package com.drabenex.apalabrados.ui;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenex.apalabrados.datasource.dto.GameDTO;

import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.gamescommon.datasource.CommonDataSource_;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.stubserver.GameServer;
import com.drabenex.tools.api.datasource.URLManager_;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

/** The stand-in game server and the app's users on it, for the game screens' tests. */
final class StandIn {

    static GameServer server;
    private static int accounts;

    private StandIn() {
    }

    static void start() throws Exception {
        server = GameServer.start(0);
        System.setProperty("apalabrados.server", url());
    }

    /** Stops the server and signs the app's user out (the app's singletons outlive a test class). */
    static void stop() {
        LoginDataSource_.getInstance_(RuntimeEnvironment.getApplication()).cleanCredentials();
        server.stop();
    }

    private static String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    private static LoginDataSource login() {
        Application app = RuntimeEnvironment.getApplication();
        URLManager_.getInstance_(app).setBaseURL(url());
        LoginDataSource login = LoginDataSource_.getInstance_(app);
        login.refreshBaseURL();
        ApalabradosDataSource_.getInstance_(app).refreshBaseURL();
        CommonDataSource_.getInstance_(app).refreshBaseURL();
        login.cleanCredentials();
        return login;
    }

    /** Signs a new user up in the app (a guest made permanent) and reads its games as the dashboard does. */
    static long signUp() {
        String email = "jugador" + (++accounts) + "@example.com";
        LoginDataSource login = login();
        login.createUser(null, null);
        login.linkGuestUser(email, "secreto");
        ApalabradosDataSource_.getInstance_(RuntimeEnvironment.getApplication()).getGames();
        return CredentialsManager_.getInstance_(RuntimeEnvironment.getApplication()).getUserId();
    }

    /** The game as the server gives it to the app's user. */
    static GameDTO game(long id) {
        return ApalabradosDataSource_.getInstance_(RuntimeEnvironment.getApplication()).getGameById(id);
    }

    /** A touch: a disabled view takes none. */
    static void tap(View view) {
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    /** The texts the dialog shown last holds, none when no dialog is up. */
    static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** Clicks the view of the dialog shown last that reads the text. */
    static void clickInDialog(String text) {
        View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        found.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void texts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Runs the main looper until the condition holds (the app's tasks run on real background threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(5);
        }
    }
}
