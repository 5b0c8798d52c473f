/*
 * Holds the products the API sells, gets their details from the device's store, and confirms each
 * store purchase to the API on a background task. afterInject picks Amazon or Google billing and
 * starts the billing base class. registerProducts keeps the API's list, which getProduct then
 * searches by store id. The confirm methods post the store's proof of purchase to mShopDataSource,
 * then on the UI thread either record the transaction or report the failure. Fields are set by
 * ShopManager_ before afterInject runs, so these methods need that injection to have happened
 * first.
 */
package com.drabenex.gamescommon.shop;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.drabenex.gamescommon.BillingType;
import com.drabenex.gamescommon.ProductBilling;
import com.drabenex.gamescommon.datasource.ShopDataSouce;
import com.drabenex.gamescommon.helper.Purchase;
import com.drabenex.gamescommon.shop.dto.ProductDTO;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.utils.AppUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's shop: the products the API sells, bought through the device's store (Google Play, or Amazon on Amazon
 * devices) and confirmed to the API, which credits them.
 */
public class ShopManager extends ProductBilling {

    private static final String TAG = "ShopManager";

    private static final String GOOGLE_STORE = "GOOGLE";

    protected Context mContext;

    protected ShopDataSouce mShopDataSource;

    protected AppUtils mAppUtils;

    private ProductListDTO mProducts;

    public void afterInject() {
        // Only a manufacturer string exactly equal to "Amazon" selects Amazon billing; every other
        // device, including a null manufacturer, uses Google.
        BillingType billingType = "Amazon".equals(Build.MANUFACTURER) ? BillingType.AMAZON : BillingType.GOOGLE;
        // setup gets the context, billing type and debug flag before initialize runs, so mContext
        // must already be injected at this point.
        setup(mContext, billingType, StaticConfiguration.isDebug());
        initialize(mContext);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public ProductListDTO getRegisteredProducts() {
        return mProducts;
    }

    /**
     * Keeps the API's product list and asks the store for its products' details (localized prices).
     */
    public void registerProducts(ProductListDTO products) {
        // The list is kept even when it is null, and getProduct then returns null for every id.
        mProducts = products;
        if (products != null && products.getList() != null) {
            Set<String> productIds = new HashSet<String>();
            for (ProductDTO product : products.getList()) {
                // Ids come from the current store and edition, so two products that map to the
                // same id collapse into one entry of the set.
                productIds.add(getProductId(product));
            }
            // The store is only asked for details when the API sent a non-null list.
            validateProducts(productIds);
        }
    }

    public ProductDTO getProduct(String productId) {
        if (mProducts != null && mProducts.getList() != null && productId != null) {
            for (ProductDTO product : mProducts.getList()) {
                // Matching uses the store id for the current billing type and edition, not a fixed
                // field, and the first match wins.
                if (productId.equals(getProductId(product))) {
                    return product;
                }
            }
        }
        return null;
    }

    private String getProductId(ProductDTO product) {
        // ProductDTO falls back to product_id when the store or edition id is null. For example,
        // on Amazon in the pro edition with no amazon_pro_product_id, this returns the plain
        // product_id.
        return product.getProductId(getBillingType(), mAppUtils.isAppProVersion());
    }

    /**
     * Sends the store's purchase JSON (order id, product id, token) to the API; once it is credited the purchase
     * is announced and consumed.
     */
    @Override
    protected void confirmPurchaseToApi(FragmentActivity activity, final Purchase purchase,
                                        final ProductConsumeListener listener) {
        // The API call runs off the UI thread, and any exception is returned rather than thrown so
        // that onPostExecute can handle it on the UI thread.
        new AsyncTask<Void, Void, Exception>() {

            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    // Sends the store name GOOGLE_STORE and the purchase's original JSON
                    // unchanged.
                    mShopDataSource.confirmTransaction(GOOGLE_STORE, purchase.getOriginalJson());
                    return null;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception exception) {
                if (exception == null) {
                    // The listener is passed on to addSuccededTransaction, so this path does not
                    // call listener.onSuccess itself, unlike the Amazon path.
                    addSuccededTransaction(purchase, false, listener);
                } else {
                    Log.w(TAG, "Purchase confirmation failed", exception);
                    // The failure is reported to the base class before the listener hears of it.
                    // The listener is optional and is skipped when null.
                    onConfirmationToApiFailed(purchase, exception);
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void confirmAmazonPurchaseToApi(FragmentActivity activity, final Receipt receipt,
                                              final UserData userData, final ProductConsumeListener listener) {
        new AsyncTask<Void, Void, Exception>() {

            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    // Amazon confirmation sends the store user id and the receipt id instead of a
                    // JSON payload.
                    mShopDataSource.confirmAmazonTransaction(userData.getUserId(), receipt.getReceiptId());
                    return null;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception exception) {
                if (exception == null) {
                    // The receipt is recorded first, and only then is the listener told of
                    // success.
                    addAmazonSuccededTransaction(receipt);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    Log.w(TAG, "Amazon purchase confirmation failed", exception);
                    // There is no Purchase object on the Amazon path, so null is passed to the
                    // failure hook.
                    onConfirmationToApiFailed(null, exception);
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        }.execute();
    }
}
