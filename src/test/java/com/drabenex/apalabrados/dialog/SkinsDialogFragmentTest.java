/*
 * Drives the skins dialog in Robolectric against a server started once for the class. Each test
 * signs up players until the server puts one in the wanted skins group, builds the dashboard and
 * waits for the dialog's view. Helpers find the dialog by its class-name tag, a skin's row among
 * the rows SkinManager_ keeps, and a fragment by its type, while buy clicks a row's green button
 * and then the confirmation's accept button. The tests then check the row buttons, the coins the
 * data source reports and what a game screen shows afterwards.
 */
package com.drabenex.apalabrados.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.StandIn;
import com.drabenex.apalabrados.SkinManager_;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.GameActivity;
import com.drabenex.apalabrados.ui.GameActivity_;
import com.drabenex.apalabrados.ui.MiniShopDialogFragment;
import com.drabenex.apalabrados.ui.tabs.DashboardTabsActivity_;
import com.drabenex.apalabrados.views.SkinListItemView;
import com.drabenex.apalabrados.views.TileView;
import com.drabenex.stubserver.GameServer;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Buying and trying tile skins from the skins dialog a first start of the dashboard opens, against the stand-in game
 *  server (a player starts with 100 coins; the server splits its players among the skins groups). */
@RunWith(RobolectricTestRunner.class)
public class SkinsDialogFragmentTest {

    /**
     * Shared by every test of the class: started before the first test and stopped after the last.
     */
    private static GameServer server;

    private Application app;
    /**
     * Id of the player openSkins signed up; the game tests start their rival's game against this
     * id.
     */
    private long me;
    /**
     * Built by openSkins and taken down by closeDashboard, so every test has to call openSkins
     * before it ends.
     */
    private ActivityController<DashboardTabsActivity_> screen;
    private DashboardTabsActivity_ dashboard;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Closes the dashboard (its skins dialog no longer listens to the purchases) and forgets the player. */
    @After
    public void closeDashboard() {
        screen.pause().stop().destroy();
        // Leaves no player signed in, so the next test's openSkins begins with a fresh sign-up.
        StandIn.signOut();
    }

    /** A new player the server puts in the skins group; the dashboard's first start shows it the skins. */
    private long openSkins(String group) {
        app = RuntimeEnvironment.getApplication();
        // Signs up over and over until the server's available-skins answer names the wanted group.
        // How many sign-ups this takes depends on how the server splits its players, and the loop
        // never ends if no player lands in the group.
        do {
            me = StandIn.signUp(server).getId();
        } while (!group.equals(ApalabradosDataSource_.getInstance_(app).getAvailableSkins(me).group_type));
        // setup() takes the activity through creation to resumed and visible, which is the
        // dashboard's first start.
        screen = Robolectric.buildActivity(DashboardTabsActivity_.class).setup();
        dashboard = screen.get();
        // Waits for the view as well as the fragment, because a fragment can be found by its tag
        // before its view is created.
        StandIn.waitFor("the skins dialog", () -> skins() != null && skins().getView() != null);
        return me;
    }

    /**
     * Looks the dialog up by its class-name tag on each call, so it returns null until the
     * dashboard has added the dialog.
     */
    private SkinsDialogFragment skins() {
        return (SkinsDialogFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag(SkinsDialogFragment.class.getName());
    }

    /**
     * Matches on the skin id among SkinManager_'s row views rather than the dialog's view tree. An
     * id with no row fails the test with an AssertionError that names the id.
     */
    private SkinListItemView item(String skinId) {
        for (SkinListItemView view : SkinManager_.getInstance_(app).views) {
            if (skinId.equals(view.getSkin().getSkinId())) {
                return view;
            }
        }
        throw new AssertionError("no skin " + skinId + " in the dialog");
    }

    /** Clicks the skin's buy button and confirms the price. */
    private void buy(String skinId) {
        item(skinId).findViewById(R.id.skin_green_button).performClick();
        // The confirmation is a child of the skins dialog and appears after the click, so the
        // accept click waits until it is there.
        StandIn.waitFor("the confirmation", () -> skins().getChildFragmentManager()
                .findFragmentByTag(AcceptCancelDialogFragment.class.getName()) != null);
        Fragment confirm = skins().getChildFragmentManager().findFragmentByTag(AcceptCancelDialogFragment.class.getName());
        confirm.getView().findViewById(R.id.accept_button).performClick();
    }

    /**
     * Returns the first fragment in the manager's list that is an instance of the type, or null if
     * there is none; unlike skins() it needs no tag.
     */
    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * These are the coins as the server reports them through the data source's games call, not as
     * the screen shows them.
     */
    private int serverCoins() {
        return ApalabradosDataSource_.getInstance_(app).getGames().getCoins();
    }

    @Test
    public void buyingASkinWithoutEnoughCoinsOpensTheMiniShop() {
        openSkins("BUY_ONLY_GROUP");
        buy("gold");
        // Either manager may host the mini shop, so both are searched, and the wait ends as soon
        // as one of them holds it.
        StandIn.waitFor("the mini shop", () -> find(skins().getChildFragmentManager(), MiniShopDialogFragment.class) != null
                || find(dashboard.getSupportFragmentManager(), MiniShopDialogFragment.class) != null);

        // The failed purchase leaves the gold row's buy button shown and the 100 starting coins
        // unspent.
        assertEquals(View.VISIBLE, item("gold").findViewById(R.id.skin_green_button).getVisibility());
        assertEquals(100, serverCoins());
    }

    @Test
    public void withEnoughCoinsTheSkinIsBoughtAndSelected() throws Exception {
        openSkins("BUY_ONLY_GROUP");
        buy("ocean");
        // The purchase counts as done once the current skin turns to ocean; without this wait the
        // checks below could read the rows too early.
        StandIn.waitFor("the purchase", () -> "ocean".equals(SkinManager_.getInstance_(app).getCurrentSkin().getSkinId()));

        assertEquals(View.VISIBLE, item("ocean").findViewById(R.id.in_use_text).getVisibility());
        assertEquals(View.GONE, item("ocean").findViewById(R.id.skin_green_button).getVisibility());
        // Ending at 20 from the 100 starting coins means the ocean skin cost 80.
        assertEquals(20, serverCoins());

        // a game opens in the skin
        long game = StandIn.Player.named(server, "rival" + System.nanoTime()).newGame(me);
        GameActivity_ screen = Robolectric.buildActivity(GameActivity_.class, GameActivity.getIntent(app, game, false)).setup().get();
        ViewGroup rack = (ViewGroup) screen.findViewById(R.id.rack);
        // The rack counts as ready once it holds seven children and the seventh, at index 6, has a
        // tile bound. Reaching that state is the whole check that a game opens with the bought
        // skin in use.
        StandIn.waitFor("the game's rack", () -> rack.getChildCount() == 7 && ((TileView) rack.getChildAt(6)).getTile() != null);
    }

    @Test
    public void aTriedSkinIsLentUntilTheTrialEndsAndThenTheGameOffersIt() throws Exception {
        openSkins("FREE_TRIAL_GROUP");
        assertEquals(3, SkinManager_.getInstance_(app).views.size()); // the app's classic skin, the server's two
        // The yellow button tries a skin instead of buying it, and the wait below ends when ocean
        // becomes the current skin.
        item("ocean").findViewById(R.id.skin_yellow_button).performClick();
        StandIn.waitFor("the skin tried", () -> "ocean".equals(SkinManager_.getInstance_(app).getCurrentSkin().getSkinId()));
        // While ocean is on trial, the gold row still offers a trial of its own.
        assertEquals(View.VISIBLE, item("gold").findViewById(R.id.skin_yellow_button).getVisibility());

        // Moves the main looper forward by the first available skin's trial timeout, read as
        // seconds, so the trial runs out without any real waiting.
        ShadowLooper.idleMainLooper(SkinManager_.getInstance_(app).getAvailableSkins().get(0).getSkinTrialTimeout(), TimeUnit.SECONDS);
        // Once the trial has ended, the gold row offers buying instead of trying.
        assertEquals(View.VISIBLE, item("gold").findViewById(R.id.skin_green_button).getVisibility());
        long gameId = StandIn.Player.named(server, "rival").newGame(me);
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, GameActivity.getIntent(app, gameId, false)).setup().get();
        // The expiry dialog is looked for among the children of the fragment tagged main_tag, not
        // in the activity's own manager.
        final FragmentManager gameScreen = game.getSupportFragmentManager().findFragmentByTag("main_tag").getChildFragmentManager();
        StandIn.waitFor("the trial's end", () -> find(gameScreen, SkinExpiredDialogFragment.class) != null);
        // The dialog's texts, in view order, must be exactly the price 80 and the theme_01 string.
        assertEquals(Arrays.asList("80", app.getString(R.string.theme_01)),
                StandIn.texts(find(gameScreen, SkinExpiredDialogFragment.class).getView()));
    }
}
