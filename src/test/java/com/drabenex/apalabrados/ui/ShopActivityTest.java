/*
 * Exercises ShopActivity_ under Robolectric against a GameServer shared by the class and against
 * the IInAppBillingService stub. Purchases are put into that stub with addTestPurchase before a
 * shop is opened. Before each test a new user is signed up, and the tests expect that user to hold
 * 100 coins on the server. openShop builds the activity and waits for product rows. Each test then
 * presses buttons and reads the outcome in three places: the coin text in the header, the message
 * of a dialog fragment found by its tag, and the coin count the server reports through the app's
 * data source.
 */
package com.drabenex.apalabrados.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.drabenex.StandIn;
import com.drabenex.apalabrados.datasource.ApalabradosDataSource_;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences_;
import com.drabenex.stubserver.GameServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coin shop against the stand-in game server and the stand-in Play billing service. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    /**
     * Started once for the class in startServer and stopped after all its tests in stopServer.
     */
    private static GameServer server;

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void signOut() {
        StandIn.signOut();
    }

    @Before
    public void signUp() {
        app = RuntimeEnvironment.getApplication();
        // Only the sign-up itself is needed; the id it returns is not kept.
        StandIn.signUp(server).getId();
    }

    private ShopActivity_ openShop() {
        final ShopActivity_ shop = Robolectric.buildActivity(ShopActivity_.class).setup().get();
        // The products arrive from the server after setup, so without this wait the list could
        // still be empty.
        StandIn.waitFor("the products", () -> items(shop).getChildCount() > 0);
        return shop;
    }

    private static ViewGroup items(ShopActivity_ shop) {
        return (ViewGroup) shop.findViewById(R.id.shopItems);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String dialogMessage(ShopActivity_ shop, String tag) {
        Fragment dialog = shop.getSupportFragmentManager().findFragmentByTag(tag);
        // Gives null when no fragment has that tag. Tests use this both to wait for a dialog and
        // to check that a dialog never appeared.
        return dialog == null ? null : text(dialog.getView(), R.id.message_text_view);
    }

    private int serverCoins() {
        // Reads the coins from the server through the app's data source, so the check does not
        // rest on what the header shows.
        return ApalabradosDataSource_.getInstance_(app).getGames().getCoins();
    }

    @Test
    public void theShopListsTheServersCoinPacksWithTheirPrices() {
        ViewGroup items = items(openShop());

        String coins = " " + app.getString(R.string.product_coin_plural);
        assertEquals(3, items.getChildCount());
        assertEquals("100" + coins, text(items.getChildAt(0), R.id.coins));
        assertEquals("$0.99", text(items.getChildAt(0), R.id.buyButton));
        assertEquals("400" + coins, text(items.getChildAt(1), R.id.coins));
        assertEquals("$2.99", text(items.getChildAt(1), R.id.buyButton));
        assertEquals("1000" + coins, text(items.getChildAt(2), R.id.coins));
        assertEquals("$5.99", text(items.getChildAt(2), R.id.buyButton));
    }

    @Test
    public void anUnpaidPurchaseShowsTheFailureAndCreditsNothing() {
        final ShopActivity_ shop = openShop();
        String before = text(shop.findViewById(R.id.shopHeader), R.id.txt_coins);

        // Child 1 is the 400-coin pack. With no test purchase added, the buy ends in the error
        // dialog.
        items(shop).getChildAt(1).findViewById(R.id.buyButton).performClick();
        StandIn.waitFor("the failure", () -> dialogMessage(shop, "billing_service_unavailable_dialog") != null);

        assertEquals(app.getString(R.string.purchase_error), dialogMessage(shop, "billing_service_unavailable_dialog"));
        assertEquals(before, text(shop.findViewById(R.id.shopHeader), R.id.txt_coins));
        // The new user's 100 coins stay unchanged on the server because nothing was paid.
        assertEquals(100, serverCoins());
    }

    @Test
    public void aPaidPurchaseIsConfirmedToTheServerAndTheCoinsGrowByThePack() {
        // The purchase is added before the shop opens, and the test never presses a button, so the
        // shop confirms it to the server on its own while it starts.
        IInAppBillingService.Stub.addTestPurchase("inapp", "{\"orderId\":\"GPA.1\",\"productId\":\"coins_pack_400\","
                + "\"purchaseState\":0,\"purchaseToken\":\"token-400\"}", "signature");
        // The coin count stored on the device before the purchase; the header must then show it
        // plus the pack's 400.
        long stored = DrabenexGamesPreferences_.getInstance_(app).getLong("COINS", 0);

        final ShopActivity_ shop = openShop();
        StandIn.waitFor("the confirmation", () -> dialogMessage(shop, "billing_purchase_ok_dialog") != null);

        assertEquals(app.getString(R.string.purchase_success), dialogMessage(shop, "billing_purchase_ok_dialog"));
        assertEquals(String.valueOf(stored + 400), text(shop.findViewById(R.id.shopHeader), R.id.txt_coins));
        // The 100 starting coins plus the 400-coin pack make 500 on the server.
        assertEquals(500, serverCoins());
        assertNull(dialogMessage(shop, "billing_service_unavailable_dialog"));
    }

    @Test
    public void withTheServerUnreachableTheShopOpensWithoutTheOffer() throws Exception {
        // A second server gets its own signed-up user and is stopped at once, so the shop opened
        // below cannot reach a running server.
        GameServer down = StandIn.start();
        StandIn.signUp(down);
        down.stop();

        final ShopActivity_ shop = Robolectric.buildActivity(ShopActivity_.class).setup().get();
        // With no price available, the button holds the buy string formatted with an empty price,
        // and the offer must stay hidden.
        StandIn.waitFor("the offer's state", () -> text(shop.findViewById(R.id.subscriptionPurchase), R.id.subscriptionButton)
                .equals(app.getString(R.string.extra_val_suscription_buy, "")));
        assertEquals(View.GONE, shop.findViewById(R.id.subscriptionPurchase).getVisibility());
    }

    @Test
    public void theValidatorSubscriptionIsOfferedAtItsPriceAndOnlyAPaidOneIsActive() {
        final ShopActivity_ shop = openShop();
        StandIn.waitFor("the offer", () -> shop.findViewById(R.id.subscriptionPurchase).getVisibility() == View.VISIBLE);

        assertEquals(app.getString(R.string.extra_val_suscription_buy, "$1.99"), text(shop.findViewById(R.id.subscriptionPurchase), R.id.subscriptionButton));
        assertEquals(View.GONE, shop.findViewById(R.id.subscriptionActivated).getVisibility());
        // With no subscription purchase in the billing stub, pressing the button ends in the
        // unavailable dialog.
        shop.findViewById(R.id.subscriptionButton).performClick();
        StandIn.waitFor("the refusal", () -> dialogMessage(shop, "billing_service_unavailable_dialog") != null);

        // A paid subscription is added and a second shop is opened so that it reads the purchases
        // again. In that shop the activated view is shown and the buy button is hidden.
        IInAppBillingService.Stub.addTestPurchase("subs", "{\"productId\":\"com.drabenex.apalabrados.unlimitedvalidatorsubscription\","
                + "\"autoRenewing\":true,\"purchaseState\":0,\"purchaseToken\":\"token-subs\"}", "signature");
        final ShopActivity_ paid = openShop();
        StandIn.waitFor("the subscription", () -> paid.findViewById(R.id.subscriptionActivated).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, paid.findViewById(R.id.subscriptionButton).getVisibility());
    }
}
