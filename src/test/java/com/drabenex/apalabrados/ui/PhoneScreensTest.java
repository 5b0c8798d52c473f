/*
 * Walks a user's way through the app by touch: a signed-out start reaches the login screen, then a
 * signed-up start with one game reaches the dashboard, each of its tabs, the profile, shop and
 * settings, the new-game screen, a game and its chat. opened builds whatever screen was started
 * last and lets it load; check lets animations settle by drawing frames, then walks every visible,
 * enabled, clickable view of the screen and of any dialog over it, adding an entry to faults when
 * a view has no size, lies off the screen outside a pager, list or scroll, or is not pressed by a
 * finger on its middle. touch asserts the same reach before a full tap. The faults are gathered
 * and compared with an empty list, so one failure names every misplaced control at once.
 */
package com.drabenex.apalabrados.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.StandIn;
import com.drabenex.apalabrados.views.GameItemView;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.stubserver.GameServer;
import com.drabenex.widget.slidingtab.SlidingTabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The ways in from the first screen, followed by touch on a phone of 360 by 740 dp: on each screen every control
 *  that shows has a size, lies on the screen (or in a list, page or scroll that brings it there) and takes a touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreensTest {

    /**
     * One server for the whole walk.
     */
    private static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.signOut();
        server.stop();
    }

    @Test
    public void everyControlOnTheWayInFitsTheScreenAndTakesATouch() throws Exception {
        // Signed out, so the splash screen leads to the login screen.
        StandIn.signOut();
        Activity login = opened(Robolectric.buildActivity(SplashActivity.class).setup().get());
        check(login);
        // The email login button changes the login screen, which is checked again.
        touch(login.findViewById(R.id.email_login_button));
        check(login);

        UserDTO me = StandIn.signUp(server);
        // A game against a rival gives the dashboard an item to list and to open later.
        StandIn.Player.named(server, "rival").newGame(me.getId());
        Activity dashboard = opened(Robolectric.buildActivity(SplashActivity.class).setup().get());
        StandIn.waitFor("the game list", () -> find(dashboard.getWindow().getDecorView(), GameItemView.class) != null);
        ViewGroup tabs = ((SlidingTabLayout) dashboard.findViewById(R.id.sliding_tabs)).getTabStrip();
        // Tabs are touched from last to first, each page checked after its touch.
        for (int tab = tabs.getChildCount() - 1; tab >= 0; tab--) {
            touch(tabs.getChildAt(tab));
            check(dashboard);
        }
        touch(tabs.getChildAt(tabs.getChildCount() - 1));
        touch(dashboard.findViewById(R.id.profile_button));
        check(opened(dashboard));
        for (int item : new int[] {R.string.shop, R.string.settings}) {
            // Shop and settings are found by their shown text; only a copy visible on the screen
            // counts.
            touch(text(dashboard.getWindow().getDecorView(), dashboard.getString(item)));
            check(opened(dashboard));
        }
        // Back on the first tab before the new-game button and the game item are touched.
        touch(tabs.getChildAt(0));
        touch(dashboard.findViewById(R.id.btn_new_game));
        check(opened(dashboard));
        touch(find(dashboard.getWindow().getDecorView(), GameItemView.class));
        Activity game = opened(dashboard);
        // The game has loaded once the opponent's name is filled in.
        StandIn.waitFor("the game", () -> ((TextView) game.findViewById(R.id.txt_opponent_name)).length() > 0);
        check(game);
        touch(game.findViewById(R.id.btn_chat));
        check(opened(game));
    }

    /** The screen the activity started last, opened and left to load. */
    private static Activity opened(Activity from) throws Exception {
        ShadowLooper.idleMainLooper();
        // Takes the next recorded start of this activity; none fails the test with the activity's
        // name.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing opened from " + from.getClass().getSimpleName(), next != null);
        // The class comes from the name in the intent, so any screen can be built this way.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Ten rounds of 100 ms real sleep and 100 ms of looper time give background loads about a
        // second to finish.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return screen;
    }

    /** The screen's controls, and those of a dialog over it, are on the screen and take a touch. */
    private static void check(Activity screen) {
        settle(screen.getWindow().getDecorView());
        List<String> faults = new ArrayList<>();
        // The decor view is both the bounds controls must fit in and where the walk starts.
        check(screen.getWindow().getDecorView(), screen.getWindow().getDecorView(), faults);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            check(dialog.getWindow().getDecorView(), dialog.getWindow().getDecorView(), faults);
        }
        // Compared with an empty list, so a failure lists every entry under the screen's class
        // name.
        assertEquals(screen.getClass().getSimpleName(), new ArrayList<String>(), faults);
    }

    private static void check(View screen, View view, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only controls a user could press are checked, but the children of every visible view are
        // still walked.
        if (view.isClickable() && view.isEnabled()) {
            Rect at = place(view);
            Rect shown = new Rect();
            // Empty means zero width or height.
            if (at.isEmpty()) {
                faults.add(name(view) + " is 0 px");
            } else if (!new Rect(0, 0, screen.getWidth(), screen.getHeight()).contains(at)
                    || !view.getGlobalVisibleRect(shown) || !shown.equals(at)) {
                // Allowed when a pager, list or scroll above it can bring it on the screen.
                if (!movable(view)) {
                    faults.add(name(view) + " is off the screen at " + at);
                }
            } else if (!(view instanceof AdapterView) && !reached(screen, view, at)) {
                faults.add(name(view) + " is covered at " + at);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            check(screen, ((ViewGroup) view).getChildAt(i), faults);
        }
    }

    /** Inside a page of a pager, a list or a scroll, which bring it on the screen. */
    private static boolean movable(View view) {
        // Walks up from the view itself, testing each step's parent, so the view's own type never
        // counts.
        for (View up = view; up.getParent() instanceof View; up = (View) up.getParent()) {
            if (up.getParent() instanceof ViewPager || up.getParent() instanceof AbsListView
                    || up.getParent() instanceof ScrollView) {
                return true;
            }
        }
        return false;
    }

    private static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates, the same frame the decor view uses for the touches sent to it.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A finger put down on the middle of the view presses it (or a control inside it): nothing over it takes the
     *  touch. */
    private static boolean reached(View screen, View view, Rect at) {
        // A down on the middle, then 200 ms of looper time, since a view inside a scrolling
        // container shows its press only after a short delay.
        finger(screen, MotionEvent.ACTION_DOWN, at);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        boolean pressed = pressed(view);
        // Cancel rather than up, so the probe leaves no click behind.
        finger(screen, MotionEvent.ACTION_CANCEL, at);
        ShadowLooper.idleMainLooper();
        return pressed;
    }

    private static boolean pressed(View view) {
        // A pressed child counts, such as a row whose inner button takes the touch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (pressed(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return view.isPressed();
    }

    /** Frame after frame, each drawn (a pager scrolls as it draws), till what moves comes to rest. */
    private static void settle(View screen) {
        // Drawing into an off-screen bitmap of the screen's size runs the draw pass, where a pager
        // moves its scroll.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms, about a second of animation.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            screen.draw(frame);
        }
    }

    /** A tap on the middle of the view, through the screen; it must reach the view. */
    private static void touch(View view) {
        View screen = view.getRootView();
        Rect at = place(view);
        // The reach check presses and cancels first; only then is the real down and up sent.
        assertTrue(name(view) + " is not reached by a touch at " + at, !at.isEmpty() && reached(screen, view, at));
        finger(screen, MotionEvent.ACTION_DOWN, at);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        finger(screen, MotionEvent.ACTION_UP, at);
        // Settles so animations the tap started end before the next step.
        settle(screen);
    }

    private static void finger(View screen, int action, Rect at) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at.exactCenterX(), at.exactCenterY(), 0);
        screen.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String name(View view) {
        // A view with no id gets no entry name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String shown = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + " " + id + shown;
    }

    private static View find(View view, Class<? extends View> type) {
        return StandIn.find(view, type::isInstance);
    }

    /** The view on the screen that reads the text. */
    private static View text(View view, String text) {
        // Must be visible on the screen too, so an equal text on a hidden page is passed over.
        return StandIn.find(view, shown -> shown instanceof TextView
                && text.contentEquals(((TextView) shown).getText()) && shown.getGlobalVisibleRect(new Rect()));
    }
}
