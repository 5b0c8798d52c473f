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
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Buying tile skins from the dashboard's skins dialog, against the stand-in game server (a player starts with 100 coins). */
@RunWith(RobolectricTestRunner.class)
public class SkinsDialogFragmentTest {

    private static GameServer server;

    private Application app;
    private long me;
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
        StandIn.signOut();
    }

    @Before
    public void openSkins() {
        app = RuntimeEnvironment.getApplication();
        me = StandIn.signUp(server).getId();
        screen = Robolectric.buildActivity(DashboardTabsActivity_.class).setup();
        dashboard = screen.get();
        StandIn.waitFor("the skins", () -> SkinManager_.getInstance_(app).getAvailableSkins() != null);
        dashboard.findViewById(R.id.shop_header).findViewById(R.id.btn_skins).performClick();
        StandIn.waitFor("the skins dialog", () -> skins() != null && skins().getView() != null);
    }

    private SkinsDialogFragment skins() {
        return (SkinsDialogFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag(SkinsDialogFragment.class.getName());
    }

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
        StandIn.waitFor("the confirmation", () -> skins().getChildFragmentManager()
                .findFragmentByTag(AcceptCancelDialogFragment.class.getName()) != null);
        Fragment confirm = skins().getChildFragmentManager().findFragmentByTag(AcceptCancelDialogFragment.class.getName());
        confirm.getView().findViewById(R.id.accept_button).performClick();
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private int serverCoins() {
        return ApalabradosDataSource_.getInstance_(app).getGames().getCoins();
    }

    @Test
    public void buyingASkinWithoutEnoughCoinsOpensTheMiniShop() {
        buy("gold");
        StandIn.waitFor("the mini shop", () -> find(skins().getChildFragmentManager(), MiniShopDialogFragment.class) != null
                || find(dashboard.getSupportFragmentManager(), MiniShopDialogFragment.class) != null);

        assertEquals(View.VISIBLE, item("gold").findViewById(R.id.skin_green_button).getVisibility());
        assertEquals(100, serverCoins());
    }

    @Test
    public void withEnoughCoinsTheSkinIsBoughtAndSelected() throws Exception {
        buy("ocean");
        StandIn.waitFor("the purchase", () -> "ocean".equals(SkinManager_.getInstance_(app).getCurrentSkin().getSkinId()));

        assertEquals(View.VISIBLE, item("ocean").findViewById(R.id.in_use_text).getVisibility());
        assertEquals(View.GONE, item("ocean").findViewById(R.id.skin_green_button).getVisibility());
        assertEquals(20, serverCoins());

        // a game opens in the skin
        long game = StandIn.Player.named(server, "rival" + System.nanoTime()).newGame(me);
        GameActivity_ screen = Robolectric.buildActivity(GameActivity_.class, GameActivity.getIntent(app, game, false)).setup().get();
        ViewGroup rack = (ViewGroup) screen.findViewById(R.id.rack);
        StandIn.waitFor("the game's rack", () -> rack.getChildCount() == 7 && ((TileView) rack.getChildAt(6)).getTile() != null);
    }
}
