/*
 * Starts a GameServer and a ChatServer, sets the apalabrados.server system property to the game
 * server's local address, and follows the screens opened from SplashActivity. Each started intent
 * is built into its activity, the texts it shows are printed, and the first screen reached must be
 * LoginActivity.
 */
package com.drabenex.apalabrados.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drabenex.StandIn;
import com.drabenex.gamescommon.login.ui.LoginActivity;
import com.drabenex.stubserver.ChatServer;
import com.drabenex.stubserver.GameServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program as a phone would: the stand-in servers on this machine, then the manifest's launcher with the
 * manifest's application; follows the screens it opens and prints what each shows. On a first start: the login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgramTest {

    private static GameServer server;
    private static ChatServer chat;

    @BeforeClass
    public static void startServers() throws Exception {
        // The server starts with port 0, and the port it actually uses is read back with getPort
        // for the address set below.
        server = GameServer.start(0);
        // The chat server is given the game server it works with, and it is stopped before that
        // server in stopServers.
        chat = ChatServer.start(0, server);
        System.setProperty("apalabrados.server", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServers() {
        chat.stop();
        server.stop();
    }

    @Test
    public void aFirstStartOpensTheLoginScreen() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        List<Class<?>> reached = new ArrayList<>();
        // At most five screens are followed, so a chain of screens that keep starting others still
        // ends; the loop stops early when a screen starts nothing.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The class named in the intent is loaded and checked to be an Activity before it is
            // built.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            // Idles the looper once more so that content the new screen posts is in place before
            // its texts are read.
            ShadowLooper.idleMainLooper();
            reached.add(type);
            List<String> shown = StandIn.texts(screen.getWindow().getDecorView());
            System.out.println("== " + type.getSimpleName() + ": " + String.join(" | ", shown));
        }
        assertEquals(LoginActivity.class, reached.get(0));
    }
}
