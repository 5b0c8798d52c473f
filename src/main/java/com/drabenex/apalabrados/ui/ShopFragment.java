/*
 * Shows the coin shop: a header with the player's coin balance, one row per coin product with its
 * bonus percentage, an optional PRO upgrade section and a validator subscription section.
 * BaseShopFragment supplies product loading and purchasing, and this class reacts through
 * onProductsLoaded, onPurchaseSucceded, onPurchaseError and onApiVerificationException. The
 * balance is stored in preferences under "COINS" and cached in the coins field. getNewFragment
 * builds ShopFragment_, which fills the views and services before init runs.
 */
package com.drabenex.apalabrados.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.drabenex.apalabrados.APIHelper;
import com.drabenex.apalabrados.APIHelper.ValidatorSubscriptionStateCallback;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.apalabrados.analyticsevent.BuyCoinsEvent;
import com.drabenex.apalabrados.domain.subscription.ValidatorSubscription;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.ShopHeader;
import com.drabenex.apalabrados.views.ShopItemView;
import com.drabenex.apalabrados.views.ShopItemView_;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.helper.ProductBillingResult;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.shop.BaseShopFragment;
import com.drabenex.gamescommon.shop.dto.ProductDTO;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.tools.IApplicationMarket;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.utils.AppUtils;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;
import com.drabenex.tools.widgetv2.CustomFontButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShopFragment
    extends BaseShopFragment
{

    AppUtils mAppUtils;

    DrabenexGamesPreferences mPreferences;

    AnalyticsLogger mAnalyticsLogger;

    protected CustomFontButton subscriptionButton;

    protected View subscriptionActivated;

    protected View subscriptionPurchase;

    protected CustomFontButton purchasePremiumButton;

    protected ShopHeader shopHeader;

    protected LinearLayout shopItems;

    protected LinearLayout proPurchase;

    /**
     * -1 means the balance has not yet been read from preferences, and updateCoins loads it on
     * first use.
     */
    private int coins = -1;

    protected APIHelper apiHelper;

    protected CredentialsManager credentialsManager;

    ApalabradosAnalyticsManager mApalabradosAnalyticsManager;

    /**
     * Keeps the first two decimal digits and replaces the rest with zeros. For example, 1234
     * becomes "12" plus "00", giving 1200. Two-digit values come back unchanged.
     */
    private int applySupposedCoinsCorrection(int benefit) {
        String initialStringBenefit = "" + benefit;
        int zeroesToRemove = (initialStringBenefit.length() - 2);
        CharSequence removedZerosStringBenefit = initialStringBenefit.subSequence(0, (initialStringBenefit.length() - zeroesToRemove));
        String finalStringBenefit = removedZerosStringBenefit.toString();
        for (int i = 0; (i< zeroesToRemove); ++ i) {
            finalStringBenefit = finalStringBenefit.concat("0");
        }
        return Integer.valueOf(finalStringBenefit);
    }

    public static Fragment getNewFragment() {
        // Returns the ShopFragment_ subclass, which fills the injected fields and binds the views.
        // The arguments bundle is empty.
        Fragment result = new ShopFragment_();
        result.setArguments(new Bundle());
        return result;
    }

    /**
     * ShopFragment_.onViewChanged calls this after the views are bound, because it uses shopHeader
     * and proPurchase.
     */
    public void init() {

        shopHeader.setDashboardBehaviour(false);

        // The PRO upgrade section is made visible only in the non-PRO build. Otherwise it keeps
        // its layout visibility.
        if (!mAppUtils.isAppProVersion()) {
            proPurchase.setVisibility(View.VISIBLE);
        }

        updateCoins();
    }

    @Override
    public void onApiVerificationException(Exception exception) {
        showAcceptDialog(getString(R.string.purchase_verification_error), "billing_purchase_exception_dialog");
    }

    @Override
    protected void onProductsLoaded(ProductListDTO productsList) {

        List<ProductDTO> coinItems = new ArrayList<ProductDTO>();

        for (ProductDTO p: productsList.getList()) {
            if (p.getType() == ProductDTO.ItemType.COIN_ITEM) {
                coinItems.add(p);
            }
        }

        // The reference product starts as the first coin item and is replaced only by a product
        // with a positive, lower price.
        ProductDTO smallestPriceProduct = coinItems.get(0);
        for (ProductDTO p: coinItems) {
            if ((p.getPrice() > 0) && (p.getPrice() < smallestPriceProduct.getPrice())) {
                smallestPriceProduct = p;
            }
        }
        int smallestCoins = smallestPriceProduct.getCoins();
        float smallestPrice = smallestPriceProduct.getPrice();

        shopItems.removeAllViews();

        ShopItemView producViewer = null;

        for (ProductDTO p: coinItems) {

            producViewer = ShopItemView_.build(getActivity());
            producViewer.setProduct(p);

            String productId = producViewer.getProductId();


            // Products with no coins, and any product with the same coin amount as the reference
            // product, get no bonus percentage.
            if (p.getCoins() >  0) {
                if (p.getCoins() != smallestCoins) {

                    // This is the coin count expected at the reference rate. For example, with a
                    // reference of 100 coins for 1.0 and this product at 5.0: 100 * 5.0 = 500,
                    // divided by 1.0 gives 500, which applySupposedCoinsCorrection leaves as 500.
                    float realBenefits100Percentage = smallestCoins * p.getPrice();
                    int realBenefitsPercentace = (int) (realBenefits100Percentage / smallestPrice);

                    realBenefitsPercentace = applySupposedCoinsCorrection(realBenefitsPercentace);

                    if (realBenefitsPercentace > 0) {
                        // The bonus is the extra coins as a percentage of the expected amount.
                        // With 550 coins, (550 - 500) * 100 / 500 = 10, using integer division.
                        int benefitsPercentage = ((p.getCoins() - realBenefitsPercentace) * 100) / realBenefitsPercentace;
                        producViewer.setFreeCoinsPercentage(benefitsPercentage);
                    } else {
                        producViewer.setFreeCoinsPercentage(0);
                    }

                }
            }

            BuyClickListener listener = new BuyClickListener(this, productId, p.getCoins());
            producViewer.setBuyListener(listener);
            shopItems.addView(producViewer);

        }

        // Only the last row is marked, and the list is shown only when at least one coin item was
        // added.
        if(producViewer != null) {
            producViewer.setLastRow();
            shopItems.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPurchaseError(ProductBillingResult result) {

        int response = result.getResponse();
        // 3: billing unsupported, 6: service unavailable
        if (response == 3) {
            showUnsupportedDialog();
        } else if (response == 6) {
            showAcceptDialog(getString(R.string.purchase_error), "billing_service_unavailable_dialog");
        }
        // Every error is reported as a failed purchase with an empty product id, including codes
        // other than 3 and 6, which show no dialog.
        mApalabradosAnalyticsManager.onProductBought("", false);

    }

    @Override
    public void onPurchaseSucceded(String productId) {
        showAcceptDialog(getString(R.string.purchase_success), "billing_purchase_ok_dialog");

        // The success dialog is shown before the lookup, so it appears even when the shop manager
        // does not know the product id.
        ProductDTO purchasedProduct = mShopManager.getProduct(productId);

        if (purchasedProduct != null) {

            switch (purchasedProduct.getType()) {

                case COIN_ITEM:
                    // The stored balance is always updated. The cached coins are added to only if
                    // they were already loaded; otherwise the next updateCoins reads the new
                    // stored total.
                    mPreferences.putLong("COINS", (mPreferences.getLong("COINS", 0) + purchasedProduct.getCoins()));
                    if (coins != -1) {
                        coins = coins + purchasedProduct.getCoins();
                        updateCoins();
                    }
                    break;
                default:
                    break;
            }
        }
        mApalabradosAnalyticsManager.onProductBought(productId, true);
    }

    /**
     * Click handler for one product row. It starts the purchase through the fragment's
     * onBuyClicked, then logs a BuyCoinsEvent with the coin count as text and the device language.
     */
    public static class BuyClickListener
        implements View.OnClickListener
    {

        final ShopFragment fragment;

        private String productId;

        private int coins;

        public BuyClickListener(ShopFragment theFragment, String elProductId, int elCoins) {
            fragment = theFragment;
            productId = elProductId;
            coins = elCoins;
        }

        @Override
        public void onClick(View view) {
            fragment.onBuyClicked(productId);
            BuyCoinsEvent mEvent = new BuyCoinsEvent();
            mEvent.setBoughtCoins("" + coins);
            mEvent.setLanguage(Locale.getDefault().getLanguage());
            fragment.mAnalyticsLogger.tagEvent(mEvent);
        }
    }

    protected void subscriptionButtonClicked() {
        this.onBuyClicked("com.drabenex.apalabrados.unlimitedvalidatorsubscription");
    }

    @Override
    public void onResume() {
        super.onResume();
        apiHelper.getValidatorSubscriptionState(new ValidatorSubscriptionStateCallback() {

            @Override
            public void validatorSubscriptionStateResponse(ValidatorSubscription.STATE state, String nextPaymentDate) {

                // The callback may arrive after the fragment is detached, when getString would
                // fail, so nothing is touched unless the fragment is still added.
                if (isAdded()) {

                    // The button text is set with the next payment date in every state, even when
                    // the button is then hidden.
                    subscriptionButton.setText(String.format(getString(R.string.extra_val_suscription_buy), nextPaymentDate));
                    switch (state) {
                        case DISABLED:
                            subscriptionPurchase.setVisibility(View.GONE);
                            break;
                        case NOT_SUBSCRIBED:
                        case UNSUBSCRIBED:
                            subscriptionPurchase.setVisibility(View.VISIBLE);
                            subscriptionActivated.setVisibility(View.GONE);
                            subscriptionButton.setVisibility(View.VISIBLE);
                            break;
                        case SUBSCRIBED:
                            subscriptionPurchase.setVisibility(View.VISIBLE);
                            subscriptionActivated.setVisibility(View.VISIBLE);
                            subscriptionButton.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }

            }
        });
    }

    protected void purchasePremiumButtonClicked() {
        try {
            Context appContext = getActivity().getApplicationContext();
            // The PRO store link is taken from the application object only when it implements
            // IApplicationMarket; otherwise the click does nothing. Any exception while opening
            // the link is ignored.
            if (appContext instanceof com.drabenex.tools.IApplicationMarket) {
                IApplicationMarket mPRO = (IApplicationMarket) appContext;
                String PROUrl = mPRO.getPROMarketURL();
                Uri uri = Uri.parse(PROUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } catch (Exception e) {

        }
    }

    public void showAcceptDialog(String message, String tag) {
        // The dialog targets this fragment with request code 0. The tag tells the shop dialogs
        // apart in the fragment manager.
        AcceptDialogFragment newFrag = AcceptDialogFragment.newFragment(getString(R.string.shop), message, getString(R.string.accept), null);
        newFrag.setTargetFragment(this, 0);
        newFrag.show(getActivity().getSupportFragmentManager(), tag);
    }

    /**
     * The stored balance is read only on first use, so later changes to it reach the header only
     * through onPurchaseSucceded. The stored long is cast to int.
     */
    public void updateCoins() {
        if (coins == -1) {
            coins = (int) mPreferences.getLong("COINS", 0);
        }
        shopHeader.setCoins(coins);
    }

}
