/*
 * Checks the bug catcher end to end against a local JiraServer whose address the class passes
 * through the apalabrados.jira system property. The server holds one user and, in project APA, a
 * released 1.0 and an open 1.1. Each test reaches a CrashActivity, whose CreateIssueDialog shows
 * after one of two triggers: both volume keys pressed on LoginActivity, or the notification the
 * uncaught-exception handler posts. logIn must come before send, because the dialog lists versions
 * only once logged in. The test then reads the filed issue back from the server.
 */
package com.drabenex.tools.bugcatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.StandIn;
import com.drabenex.gamescommon.login.ui.LoginActivity;
import com.drabenex.stubserver.JiraServer;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The debug build's bug catcher files issues on the stand-in Jira: from any screen with both volume keys (the
 * screenshot goes with it), and from the notification an uncaught exception leaves (the stack trace goes with it).
 */
@RunWith(RobolectricTestRunner.class)
public class BugCatcherTest {

    private static JiraServer jira;
    /**
     * Version ids returned by addVersion, compared with the id lists on the filed issue.
     */
    private static String released;
    private static String current;

    @BeforeClass
    public static void startJira() throws Exception {
        jira = JiraServer.start(0);
        // The property carries the server's address; stopJira clears it so it does not carry over
        // to other test classes.
        System.setProperty("apalabrados.jira", "http://127.0.0.1:" + jira.getPort());
        jira.addUser("tester", "clave");
        // True marks 1.0 as released and false leaves 1.1 open, so the dialog offers 1.1 as the
        // fix version.
        released = jira.addVersion("APA", "1.0", true);
        current = jira.addVersion("APA", "1.1", false);
    }

    @AfterClass
    public static void stopJira() {
        jira.stop();
        System.clearProperty("apalabrados.jira");
    }

    @Before
    public void debugBuild() {
        // Each test runs with StaticConfiguration initialised with true, and releaseBuild sets it
        // back to false afterwards.
        StaticConfiguration.init(true);
    }

    @After
    public void releaseBuild() {
        StaticConfiguration.init(false);
    }

    @Test
    public void bothVolumeKeysOnAScreenFileAnIssueWithItsScreenshot() throws Exception {
        LoginActivity screen = pressBothVolumeKeys();
        // The key presses start the crash screen; its intent is taken from the shadow and used to
        // build that screen, which shows the issue dialog.
        Intent crash = shadowOf(screen).getNextStartedActivity();
        CrashActivity crashScreen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();

        Dialog dialog = logIn();
        assertEquals("1.1", fixVersionShown(dialog));
        // Sets the affected version to the released 1.0, while the fix version keeps its default
        // of 1.1.
        pick(dialog, R.id.affects_version, "1.0");
        ((TextView) dialog.findViewById(R.id.summary)).setText("Las fichas se solapan");
        ((TextView) dialog.findViewById(R.id.extra_info)).setText("Al girar la pantalla");
        send(dialog, jira);

        // Sending the issue also finishes the crash screen.
        assertTrue(crashScreen.isFinishing());
        // Takes the last issue, because the other tests in the class file theirs on the same
        // server.
        JiraServer.Issue issue = jira.getIssues().get(jira.getIssues().size() - 1);
        assertEquals("Las fichas se solapan", issue.getSummary());
        assertEquals("Al girar la pantalla", issue.getDescription());
        assertEquals(List.of(current), issue.getFixVersions());
        assertEquals(List.of(released), issue.getVersions());
        JiraServer.Attachment shot = issue.getAttachments().get(0);
        assertEquals("screenshot.jpg", shot.getFileName());
        byte[] jpeg = shot.getContent();
        // The first two bytes, 0xFF 0xD8, are the JPEG start-of-image marker, so the attachment is
        // a JPEG and not some other encoding.
        assertTrue(jpeg.length > 3 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
        android.view.View content = ((ViewGroup) screen.getWindow().getDecorView()).getChildAt(0);
        // The decoded image must match the size of the screen's content view, the decor view's
        // first child; for example, a 480 by 800 view gives "480x800" on both sides.
        assertEquals(content.getWidth() + "x" + content.getHeight(), image.getWidth() + "x" + image.getHeight());
    }

    @Test
    public void anUncaughtExceptionLeavesANotificationThatFilesItsStackTrace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A no-op handler is installed as the default before onStartApplication, so whatever
        // handler the bug catcher sets up finds it in place. The previous default is restored in
        // finally even if the setup throws.
        Thread.UncaughtExceptionHandler platform = (t, e) -> { };
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(platform);
        try {
            new BugCatcher(app).onStartApplication(app);
            Thread failing = new Thread(() -> {
                throw new IllegalStateException("tablero sin fichas");
            });
            failing.start();
            // Waits up to 5000 ms for the thread to die, so the handler has run before the
            // notification is read.
            failing.join(5000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification crashed = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's pending intent holds the intent for CrashActivity, which is then
        // built from it.
        Intent crash = shadowOf(crashed.contentIntent).getSavedIntent();
        Robolectric.buildActivity(CrashActivity.class, crash).setup();

        Dialog dialog = logIn();
        assertEquals("1.1", fixVersionShown(dialog));
        ((TextView) dialog.findViewById(R.id.summary)).setText("Cierre al empezar");
        send(dialog, jira);

        JiraServer.Issue issue = jira.getIssues().get(jira.getIssues().size() - 1);
        assertEquals("Cierre al empezar", issue.getSummary());
        // The description starts with the exception's toString, the class name followed by a colon
        // and the message. No screenshot is attached on this path.
        assertTrue(issue.getDescription(), issue.getDescription().startsWith(
                "java.lang.IllegalStateException: tablero sin fichas"));
        assertTrue(issue.getAttachments().isEmpty());
    }

    @Test
    public void anIssueIsFiledWithNoFixVersionWhenEveryVersionIsReleased() throws Exception {
        // A separate server that holds only a released version, so the fix version spinner has
        // nothing to offer.
        JiraServer allReleased = JiraServer.start(0);
        System.setProperty("apalabrados.jira", "http://127.0.0.1:" + allReleased.getPort());
        try {
            allReleased.addUser("tester", "clave");
            allReleased.addVersion("APA", "1.0", true);
            Robolectric.buildActivity(CrashActivity.class, shadowOf(pressBothVolumeKeys()).getNextStartedActivity()).setup();
            Dialog dialog = logIn();
            assertEquals(0, ((Spinner) dialog.findViewById(R.id.fix_version)).getCount());
            ((TextView) dialog.findViewById(R.id.summary)).setText("Sin versiones abiertas");
            send(dialog, allReleased);

            // Index 0 is safe here because this server is fresh and holds only this issue.
            assertEquals("Sin versiones abiertas", allReleased.getIssues().get(0).getSummary());
            assertTrue(allReleased.getIssues().get(0).getFixVersions().isEmpty());
        } finally {
            allReleased.stop();
            // Points the property back at the class server so that later tests in the class reach
            // it.
            System.setProperty("apalabrados.jira", "http://127.0.0.1:" + jira.getPort());
        }
    }

    /** A screen on which both volume keys are pressed: it starts the crash screen with the issue dialog. */
    private static LoginActivity pressBothVolumeKeys() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both keys are sent as key-down events without a key-up between them, which counts as
        // holding both at once.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        return screen;
    }

    /** The issue dialog asks for the Jira user first; with it the dialog lists the project's versions. */
    private static Dialog logIn() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CreateIssueDialog && dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.user)).setText("tester");
        ((TextView) dialog.findViewById(R.id.pass)).setText("clave");
        StandIn.tap(dialog.findViewById(R.id.login_button));
        Spinner fixVersion = (Spinner) dialog.findViewById(R.id.fix_version);
        // The spinner's adapter is set only after the login reply arrives, so the test waits for
        // it before reading the versions.
        StandIn.waitFor("the versions", () -> fixVersion.getAdapter() != null);
        assertEquals("tester", ((TextView) dialog.findViewById(R.id.username)).getText().toString());
        return dialog;
    }

    /** The fix version the dialog has chosen. */
    private static String fixVersionShown(Dialog dialog) {
        return ((Spinner) dialog.findViewById(R.id.fix_version)).getSelectedItem().toString();
    }

    private static void pick(Dialog dialog, int spinnerId, String version) {
        Spinner spinner = (Spinner) dialog.findViewById(spinnerId);
        // The loop does not stop at the first match, so with several matches the last one is
        // selected, and with no match the selection stays unchanged.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(version)) {
                spinner.setSelection(i);
            }
        }
    }

    private static void send(Dialog dialog, JiraServer to) {
        StandIn.tap(dialog.findViewById(R.id.send_button));
        // The dialog closing marks the send as done; the toast and a non-empty issue list on the
        // given server then confirm that the issue was filed.
        StandIn.waitFor("the issue filed", () -> !dialog.isShowing());
        assertEquals(dialog.getContext().getString(R.string.jira_issue_created), ShadowToast.getTextOfLatestToast());
        assertFalse(to.getIssues().isEmpty());
    }
}
