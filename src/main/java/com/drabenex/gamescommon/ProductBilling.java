/*
 * Routes in-app purchases through either a Google billing helper or Amazon's PurchasingService,
 * based on the type chosen in setup. Purchases come in from inventory queries, Google purchase
 * callbacks and Amazon responses. Each is handed to the subclass's confirm-to-API hooks. The
 * public addSuccededTransaction and addAmazonSuccededTransaction then notify registered listeners
 * and consume or fulfill the purchase. Call setup first, then initialize for Amazon, then
 * registerActivity before purchaseProduct, since the Google flow and the confirm hooks read
 * mActivity. Listeners live in a concurrent set, so adding or removing one while a notification
 * loop runs does not throw.
 */
package com.drabenex.gamescommon;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.drabenex.gamescommon.amazon.AmazonPurchasingListener;
import com.drabenex.gamescommon.amazon.AmazonPurchasingManager;
import com.drabenex.gamescommon.helper.Inventory;
import com.drabenex.gamescommon.helper.ProductBillingHelper;
import com.drabenex.gamescommon.helper.ProductBillingResult;
import com.drabenex.gamescommon.helper.Purchase;
import com.drabenex.gamescommon.helper.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public abstract class ProductBilling {

    /**
     * Starts true, so logging stays on until setup calls enableDebugLogging; logDebug, logError
     * and logException all check it.
     */
    boolean mDebugLog = true;
    String mDebugTag = "ProductBilling";
    /**
     * Only setup creates this, and only for GOOGLE; otherwise it stays null, and consumePurchase
     * then throws inside its try and reports onFailed.
     */
    ProductBillingHelper mHelper;

    /**
     * Every listener hears the receipt's SKU before Amazon is told the receipt is fulfilled.
     */
    public void addAmazonSuccededTransaction(Receipt receipt) {
        for (IBillingListener listener : mBillingListeners) {
            listener.onPurchaseSucceded(receipt.getSku());
        }
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
    }

    /**
     * Listeners are told only for a non-null, non-pending purchase in state 0; consumption is
     * requested in every case, and its outcome goes to listener.
     */
    public void addSuccededTransaction(Purchase purchase, boolean isGooglePlayPending, ProductConsumeListener listener) {

        if (purchase != null && !isGooglePlayPending) {
            for (IBillingListener listener1 : mBillingListeners) {

                // 0 = purchased state
                if(purchase.getPurchaseState() == 0) {
                    listener1.onPurchaseSucceded(purchase.getSku());
                }
            }
        }

        consumePurchase(purchase, listener);
    }

    /**
     * Under GOOGLE this needs mHelper from setup; under AMAZON a null availability flag counts as
     * unknown, and no listener is notified.
     */
    public void checkBillingSupported() {

        if ((mBillingType == BillingType.GOOGLE && !mHelper.billingSupported()) ||
                (mBillingType == BillingType.AMAZON && amazonBillingAvailable != null && !amazonBillingAvailable)) {

            for (IBillingListener listener : mBillingListeners) {
                listener.onBillingUnsupported();
            }
        }
    }

    public void enableDebugLogging(boolean debug) {

        mDebugLog = debug;
    }

    public BillingType getBillingType() {
        return mBillingType;
    }

    protected abstract Context getContext();

    /**
     * Only cached Google details yield a price; Amazon, unknown products, empty prices and
     * Argentine prices all give null, so callers need a fallback.
     */
    public String getLocalizedPrice(String productId) {

        if (mBillingType == BillingType.GOOGLE && mSkuDetails != null && mSkuDetails.containsKey(productId)) {

            SkuDetails details = mSkuDetails.get(productId);

            if (!android.text.TextUtils.isEmpty(details.getPrice()) && !isProductFromArgentina(details)) {
                return details.getPrice();
            }
        }
        return null;
    }

    /**
     * Amazon purchase and error responses reach mAmazonPurchasingListener only after this
     * registration, so it must run before any Amazon purchase; Google ignores it.
     */
    public void initialize(Context context) {
        if (mBillingType == BillingType.AMAZON) {
            PurchasingService.registerListener(context, new AmazonPurchasingManager(mAmazonPurchasingListener));
        }
    }

    /*** BILLING CALLS ***/

    void logDebug(String msg) {

        if (mDebugLog) {
            Log.d(mDebugTag, msg);
        }
    }

    void logError(String msg) {

        if (mDebugLog) {
            Log.w(mDebugTag, "In-app billing error: " + msg);
        }
    }

    void logException(String message, Throwable e) {

        if (mDebugLog) {
            Log.w(mDebugTag, "In-app billing error: " + message, e);
        }
    }

    /**
     * Forwards the result to the helper, which completes the Google flow started in
     * purchaseProduct; exceptions are logged, not rethrown.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mBillingType == BillingType.GOOGLE) {
            try {
                mHelper.handleActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                logException("", e);
            }
        }
    }

    /**
     * Listeners get the exception if a Google purchase was in state 0, or always under Amazon,
     * where purchase may be null.
     */
    public void onConfirmationToApiFailed(Purchase purchase, Exception exception) {

        if ((purchase != null &&
                purchase.getPurchaseState() == 0) ||
                mBillingType == BillingType.AMAZON) {
            for (IBillingListener listener : mBillingListeners) {
                listener.onApiVerificationException(exception);
            }
        }
    }

    /**
     * Abstract method to do the confirmation of the purchase to Api.
     *
     * @param activity used to start services.
     * @param purchase data obtained from google api when purchase was done
     * @param listener Product consume listener
     */
    protected abstract void confirmPurchaseToApi(FragmentActivity activity, Purchase purchase, ProductConsumeListener listener);

    /**
     * Abstract method to do the confirmation of the purchase to Api.
     *
     * @param activity used to start services.
     * @param receipt data obtained from amazon api when purchase was done
     * @param userData data obtained from amazon api when purchase was done
     * @param listener Product consume listener
     */
    protected abstract void confirmAmazonPurchaseToApi(FragmentActivity activity, Receipt receipt, UserData userData,
                                                       ProductConsumeListener listener);

    /**
     * The Google flow launches from mActivity with request code 1001 and ends in
     * mOnPurchaseFinishedListener through onActivityResult; an Amazon result arrives through the
     * registered listener.
     */
    public void purchaseProduct(String productId) {

        if (mBillingType == BillingType.AMAZON) {
            PurchasingService.purchase(productId);
        } else if (mBillingType == BillingType.GOOGLE) {

            try {
                mHelper.launchPurchaseFlow(mActivity, productId, mRequestCode, mOnPurchaseFinishedListener);
            } catch (Exception e) {
                logException("", e);
            }
        }
    }

    /**
     * The activity is stored before querying because the inventory callback passes mActivity to
     * confirmPurchaseToApi for each owned purchase, including ones from earlier sessions.
     */
    public void registerActivity(FragmentActivity activity) {

        setActivity(activity);

        if (mBillingType == BillingType.GOOGLE) {
            try {
                mHelper.queryInventoryAsync(false, mQueryInventoryFinishedListener);
            } catch (Exception e) {
                logException("", e);
            }
        } else if (mBillingType == BillingType.AMAZON) {
            PurchasingService.getUserData();
        }
    }

    public void registerListener(IBillingListener listener) {
        mBillingListeners.add(listener);
    }

    public void setActivity(FragmentActivity activity) {

        mActivity = activity;
    }

    /**
     * The debug flag is set before the helper exists and is also passed to it; setup then
     * continues asynchronously in mOnSetupFinishedListener.
     */
    protected void setup(Context context, final BillingType billingType, boolean enableDebugLogging) {

        // enable debug logging (for a production application, you should set this to false).
        enableDebugLogging(enableDebugLogging);
        mBillingType = billingType;

        if (mBillingType == BillingType.GOOGLE) {
            mHelper = new ProductBillingHelper(getContext(), enableDebugLogging);
            mHelper.startSetup(mOnSetupFinishedListener);
        }
    }

    /**
     * Clears only when the same instance is passed, so tearing down an older activity cannot null
     * out a newer one.
     */
    public void unRegisterActivity(FragmentActivity activity) {

        if (mActivity == activity) {
            mActivity = null;
        }
    }

    public void unRegisterListener(IBillingListener listener) {
        mBillingListeners.remove(listener);
    }

    /**
     * Google details are fetched synchronously on the calling thread, and only while mSkuDetails
     * is null; a failed or empty result leaves it null, so the next call queries again.
     */
    protected void validateProducts(Set<String> productIds) {

        if (mBillingType == BillingType.GOOGLE) {

            if (mSkuDetails == null) {
                Inventory inv = new Inventory();

                try {

                    int r = mHelper.querySkuDetails("inapp", inv, new ArrayList<String>(productIds));

                    // Details are cached only when the query returns 0 and the inventory has at
                    // least one entry.
                    if (r == 0) {

                        if (inv != null && !inv.getDetails().isEmpty()) {
                            mSkuDetails = inv.getDetails();
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        } else if (mBillingType == BillingType.AMAZON) {
            // Amazon product data returns asynchronously through the registered purchasing
            // manager, not into mSkuDetails.
            PurchasingService.getProductData(productIds);
        }
    }

    /**
     * Whether Amazon billing is available
     **/
    private static Boolean amazonBillingAvailable = null;
    /**
     * Billing type (Google/Amazon)
     **/
    private BillingType mBillingType;
    /**
     * Fragment Activity used to handle payments
     **/
    FragmentActivity mActivity;

    /**
     * List of billing listeners
     **/
    Set<IBillingListener> mBillingListeners = Collections.newSetFromMap(new ConcurrentHashMap<IBillingListener, Boolean>());
    /**
     * Product Id to SkuDetails map
     **/
    private Map<String, SkuDetails> mSkuDetails;
    /**
     * Default request code for 'buy products' in Google platform
     **/
    private int mRequestCode = 1001;
    /**
     * Listener invoked after the setup
     **/
    private ProductBillingHelper.OnSetupFinishedListener mOnSetupFinishedListener =
            new ProductBillingHelper.OnSetupFinishedListener() {

                @Override
                public void onSetupFinished(ProductBillingResult result) {

                    // On success the helper gets enableSubscription(false); on failure only
                    // response 3 triggers checkBillingSupported, and other failures are not
                    // reported to listeners.
                    if (result.isSuccess()) {

                        try {
                            mHelper.enableSubscription(false);
                        } catch (Exception e) {
                            logException("", e);
                        }
                    } else {

                        if (result.getResponse() == 3) {
                            checkBillingSupported();
                        }
                    }
                }
            };

    /**
     * Listener invoked after query the inventory.
     **/
    private ProductBillingHelper.QueryInventoryFinishedListener mQueryInventoryFinishedListener = new ProductBillingHelper
            .QueryInventoryFinishedListener

            () {

        // On success every owned purchase goes to confirmPurchaseToApi with no consume listener; a
        // failed query is only logged.
        public void onQueryInventoryFinished(ProductBillingResult result, Inventory inventory) {

            logDebug("Query inventory finished.");

            if (result.isFailure()) {
                logError("Failed to query inventory: " + result);
            } else {
                logDebug("Query inventory was successful.");

                for (Purchase purchase : inventory.getAllPurchases()) {
                    confirmPurchaseToApi(mActivity, purchase, null);
                }

                logDebug("Initial inventory query finished; enabling main UI.");
            }
        }
    };

    /**
     * Listener invoked after the purchase
     **/
    private ProductBillingHelper.OnPurchaseFinishedListener mOnPurchaseFinishedListener = new ProductBillingHelper
            .OnPurchaseFinishedListener() {

        @Override
        public void onPurchaseFinished(ProductBillingResult result, String productId, Purchase info) {

            // 7 = item already owned
            if (result.getResponse() == 7 && productId != null) {

                try {
                    mHelper.queryInventoryAsync(false, new ConfirmPendingPurchasesAndBuyListener(ProductBilling.this, productId));
                } catch (Exception e) {
                    logException("", e);
                }
            } else {

                if (!result.isSuccess()) { // Handle error

                    for (IBillingListener listener : mBillingListeners) {
                        listener.onPurchaseError(result);
                    }
                } else {
                    // No listener hears of success here; that happens only once
                    // addSuccededTransaction is called with the confirmed purchase.
                    confirmPurchaseToApi(mActivity, info, null);
                }
            }
        }
    };

    /**
     * A non-null listener also receives onFailed when starting the consume throws, for example
     * when mHelper is null.
     */
    private void consumePurchase(Purchase purchase, final ProductConsumeListener listener) {

        try {
            mHelper.consumeAsync(purchase, new ProductBillingHelper.OnConsumeFinishedListener() {

                public void onConsumeFinished(Purchase purchase, ProductBillingResult result) {

                    if (!result.isSuccess()) {
                        // handle error
                        logError("Error consuming " + purchase);

                        if(listener != null) {
                            listener.onFailed();
                        }
                    } else {
                        logDebug("Consumed " + purchase);

                        if(listener != null) {
                            listener.onSuccess();
                        }
                    }
                }
            });
        } catch (Exception e) {
            logException("", e);

            if(listener != null) {
                listener.onFailed();
            }
        }
    }

    /**
     * Either check is enough: currency "ars" in any case gives true even with price "$100", and
     * price "AR$ 5" gives true with an empty currency code.
     */
    private boolean isProductFromArgentina(SkuDetails details) {
        return (!android.text.TextUtils.isEmpty(details.getCurrencyCode()) && details.getCurrencyCode()
                .equalsIgnoreCase("ARS")) ||
                (!android.text.TextUtils.isEmpty(details.getPrice()) && details.getPrice().startsWith("AR$"));
    }

    /*** AMAZON CALLS ***/

    private AmazonPurchasingListener mAmazonPurchasingListener = new AmazonPurchasingListener() {

        // Every Amazon error reaches listeners as a purchase error with response 6 and an empty
        // message.
        @Override
        public void onError() {

            for (IBillingListener listener : mBillingListeners) {
                listener.onPurchaseError(
                        new ProductBillingResult(6, ""));
            }
        }

        // The confirm hook gets no consume listener, and mActivity may be null if no activity was
        // registered.
        @Override
        public void onPurchaseResponse(Receipt receipt, UserData userData) {
            confirmAmazonPurchaseToApi(mActivity, receipt, userData, null);
        }
    };

    /**
     * Reports the consume outcome; where a parameter of this type is null, nobody is told.
     */
    public interface ProductConsumeListener {
        void onSuccess();
        void onFailed();
    }

    /**
     * Handles the already-owned case: it confirms each owned purchase, and for the SKU being
     * bought it relaunches purchaseProduct once that confirmation reports success. It keeps a
     * strong reference to billing until the query finishes.
     */
    public static class ConfirmPendingPurchasesAndBuyListener implements ProductBillingHelper.QueryInventoryFinishedListener {

        final ProductBilling billing;
        int productsConfirmed;
        String productToBuy;

        public ConfirmPendingPurchasesAndBuyListener(ProductBilling billing, String productToBuy) {
            this.billing = billing;
            this.productsConfirmed = 0;
            this.productToBuy = productToBuy;
        }

        @Override
        public void onQueryInventoryFinished(ProductBillingResult result, Inventory inventory) {

            billing.logDebug("Query inventory finished.");

            if (result.isFailure()) {
                billing.logError("Failed to query inventory: " + result);
            } else {

                billing.logDebug("Query inventory was successful.");

                for (Purchase purchase : inventory.getAllPurchases()) {

                    // Matching uses exact string equality with productToBuy; other SKUs are
                    // confirmed without a retry.
                    if (purchase.getSku().equals(productToBuy)) {
                        billing.confirmPurchaseToApi(billing.mActivity, purchase, new ProductConsumeListener() {
                            @Override
                            public void onSuccess() {

                                // The constructor is public, so productToBuy may be empty here
                                // even though the purchase callback passes only non-null ids; an
                                // empty id skips the retry.
                                if(!TextUtils.isEmpty(productToBuy)) {
                                    billing.purchaseProduct(productToBuy);
                                }
                            }

                            // A failed confirmation abandons the retry, and no billing listener is
                            // told.
                            @Override
                            public void onFailed() {
                                /** do Nothing **/
                            }
                        });
                    } else {
                        billing.confirmPurchaseToApi(billing.mActivity, purchase, null);
                    }
                }


                billing.logDebug("Initial inventory query finished; enabling main UI.");
            }
        }

    }
}
