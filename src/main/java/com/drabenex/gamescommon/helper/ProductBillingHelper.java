/*
 * Binds the billing service once, then runs purchase, inventory and consume requests against it.
 * Requests made before setup has an answer are queued by whenReady and replayed by runPendingWork
 * once the service connects or binding fails; after that they run at once on the caller's thread.
 * A purchase keeps its request code, product id and listener in fields until handleActivityResult
 * receives the store screen's result, so one purchase can be awaited at a time. Inventory and
 * consume requests make their store calls on a new thread and post the listener call to the main
 * looper through mHandler.
 */
package com.drabenex.gamescommon.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's in-app billing service (API version 3). The service is bound in {@link #startSetup};
 * work asked for before it is connected waits for it. Listeners are called on the main thread.
 */
public class ProductBillingHelper {

    // Store response codes
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ERROR = 6;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;

    /**
     * Sent with every service call; setup asks whether in-app billing is supported at this
     * version.
     */
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Gates logDebug only; the warning in launchPurchaseFlow's catch is logged either way.
     */
    boolean mDebugLog;
    String mDebugTag = "ProductBillingHelper";

    Context mContext;
    /**
     * Null until onServiceConnected and again after a disconnect; a call through it then throws,
     * and the requests' catch blocks report that as RESULT_ERROR.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Tied to the main looper, so background threads deliver listener calls on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set true whether the service connected or binding failed, and never reset; whenReady queues
     * work only while it is false.
     */
    boolean mSetupDone = false;
    /**
     * Starts true, so billingSupported() answers true before setup ends; setup replaces it with
     * the support check's answer, or false when binding fails.
     */
    boolean mBillingSupported = true;
    boolean mSubscriptionsEnabled = false;
    /**
     * Filled by whenReady before setup is done, emptied by runPendingWork.
     */
    List<Runnable> mPendingWork = new ArrayList<Runnable>();

    // The purchase flow waiting for its activity result
    int mRequestCode;
    /**
     * mPurchasingSku is what the listener gets when the result has no usable purchase;
     * mPurchaseListener being null is what makes handleActivityResult ignore a result.
     */
    String mPurchasingSku;
    OnPurchaseFinishedListener mPurchaseListener;

    public ProductBillingHelper(Context ctx, boolean debugLog) {
        // Keeps the application context rather than the one passed in, so an activity given here
        // is not held.
        mContext = ctx.getApplicationContext();
        mDebugLog = debugLog;
    }

    /**
     * The listener hears exactly once: from onServiceConnected, or straight away when bindService
     * returns false; queued work runs right after it in both cases.
     */
    public void startSetup(final OnSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the binder is dropped; mSetupDone stays true, so later requests run at once
                // against a null service.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                // Any answer other than RESULT_OK, including a RemoteException mapped to
                // RESULT_ERROR, marks billing unsupported.
                try {
                    response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = RESULT_ERROR;
                }
                mBillingSupported = response == RESULT_OK;
                // mSetupDone is set before the listener runs, so requests the listener itself
                // makes run at once instead of waiting in the queue.
                mSetupDone = true;
                listener.onSetupFinished(new ProductBillingResult(response,
                        mBillingSupported ? "Setup successful." : "Billing not supported."));
                runPendingWork();
            }
        };

        // Setting the package makes the intent explicit, as bindService requires for service
        // intents on newer Android releases.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // False means no service could be bound; setup finishes here with
        // RESULT_BILLING_UNAVAILABLE.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mBillingSupported = false;
            mSetupDone = true;
            listener.onSetupFinished(new ProductBillingResult(RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            runPendingWork();
        }
    }

    public boolean billingSupported() {
        return mBillingSupported;
    }

    public void enableSubscription(boolean enable) {
        mSubscriptionsEnabled = enable;
    }

    /**
     * The outcome reaches the listener either here, when the store refuses or something throws, or
     * later through handleActivityResult, to which the activity must pass its onActivityResult
     * with the same request code.
     */
    public void launchPurchaseFlow(final Activity activity, final String sku, final int requestCode,
                                   final OnPurchaseFinishedListener listener) {
        whenReady(new Runnable() {

            @Override
            public void run() {
                // Also covers a failed bind, where mService is null.
                if (!mBillingSupported) {
                    listener.onPurchaseFinished(new ProductBillingResult(RESULT_BILLING_UNAVAILABLE,
                            "Billing not supported."), sku, null);
                    return;
                }
                try {
                    Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                            ITEM_TYPE_INAPP, "");
                    int response = getResponseCode(buyIntentBundle);
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    if (response != RESULT_OK || pendingIntent == null) {
                        // The store would not start the purchase: it ends unpaid. Codes the callers react to
                        // (billing unavailable, already owned) go through, any other is a failed purchase.
                        int failure = response == RESULT_BILLING_UNAVAILABLE || response == RESULT_ITEM_ALREADY_OWNED
                                ? response : RESULT_ERROR;
                        logDebug("Unable to buy " + sku + ", store response: " + response);
                        // A store response of 2, say, is reported as RESULT_ERROR, while 7 passes
                        // through as RESULT_ITEM_ALREADY_OWNED.
                        listener.onPurchaseFinished(new ProductBillingResult(failure,
                                "Unable to buy item (store response: " + response + ")."), sku, null);
                        return;
                    }
                    // Stored only once the store agreed and before the screen opens, so the result
                    // can be matched; launching again before that result arrives overwrites all
                    // three.
                    mRequestCode = requestCode;
                    mPurchasingSku = sku;
                    mPurchaseListener = listener;
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(),
                            0, 0, 0);
                } catch (Exception e) {
                    // The exception may come from startIntentSenderForResult after the listener
                    // was stored; clearing it keeps handleActivityResult from reporting a second
                    // outcome.
                    mPurchaseListener = null;
                    Log.w(mDebugTag, "Failed to launch the purchase of " + sku, e);
                    listener.onPurchaseFinished(new ProductBillingResult(RESULT_ERROR,
                            "Failed to launch the purchase."), sku, null);
                }
            }
        });
    }

    /**
     * Hands the result of the store's purchase screen to the purchase flow's listener.
     *
     * @return whether the result was the purchase flow's
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A false return tells the caller the result belongs to something else, or that no
        // purchase is waiting.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before any listener call, so each launch gets at most one result from here.
        mPurchaseListener = null;

        // A missing RESPONSE_CODE extra counts as success, but no Intent at all counts as
        // RESULT_ERROR.
        int response = data != null ? data.getIntExtra("RESPONSE_CODE", RESULT_OK) : RESULT_ERROR;
        String purchaseData = data != null ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;
        String signature = data != null ? data.getStringExtra("INAPP_DATA_SIGNATURE") : null;

        // Success needs all three. Otherwise a canceled activity is a user cancel whatever the
        // store said; anything else reports the store code, or RESULT_ERROR when that code was 0,
        // as for an OK result with no purchase data.
        if (resultCode == Activity.RESULT_OK && response == RESULT_OK && purchaseData != null) {
            try {
                Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
                // The product id here comes from the purchase JSON, not from mPurchasingSku.
                listener.onPurchaseFinished(new ProductBillingResult(RESULT_OK, "Success"), purchase.getSku(),
                        purchase);
            } catch (JSONException e) {
                listener.onPurchaseFinished(new ProductBillingResult(RESULT_ERROR, "Failed to parse purchase data."),
                        mPurchasingSku, null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new ProductBillingResult(RESULT_USER_CANCELED, "User canceled."),
                    mPurchasingSku, null);
        } else {
            listener.onPurchaseFinished(new ProductBillingResult(response != RESULT_OK ? response : RESULT_ERROR,
                    "Purchase failed."), mPurchasingSku, null);
        }
        return true;
    }

    /**
     * Steps run in order, each only if the previous returned RESULT_OK, and the first other code
     * becomes the result; the listener always gets an inventory, holding whatever was added before
     * a failing step.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final QueryInventoryFinishedListener listener) {
        whenReady(new Runnable() {

            @Override
            public void run() {
                if (!mBillingSupported) {
                    listener.onQueryInventoryFinished(new ProductBillingResult(RESULT_BILLING_UNAVAILABLE,
                            "Billing not supported."), new Inventory());
                    return;
                }
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        final Inventory inventory = new Inventory();
                        ProductBillingResult result;
                        try {
                            int response = queryPurchases(inventory, ITEM_TYPE_INAPP);
                            if (response == RESULT_OK && mSubscriptionsEnabled) {
                                response = queryPurchases(inventory, ITEM_TYPE_SUBS);
                            }
                            if (response == RESULT_OK && querySkuDetails) {
                                // Details are asked only for owned products' ids, all as
                                // ITEM_TYPE_INAPP; with nothing owned the list sent is empty.
                                List<String> skus = new ArrayList<String>();
                                for (Purchase purchase : inventory.getAllPurchases()) {
                                    skus.add(purchase.getSku());
                                }
                                response = querySkuDetails(ITEM_TYPE_INAPP, inventory, skus);
                            }
                            result = new ProductBillingResult(response, response == RESULT_OK
                                    ? "Inventory refresh successful." : "Error refreshing inventory.");
                        } catch (Exception e) {
                            result = new ProductBillingResult(RESULT_ERROR, "Error refreshing inventory: " + e);
                        }
                        final ProductBillingResult finalResult = result;
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onQueryInventoryFinished(finalResult, inventory);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Asks the store for the details of the given products and puts them in the inventory.
     *
     * @return the store's response code
     */
    public int querySkuDetails(String itemType, Inventory inventory, List<String> skus)
            throws RemoteException, JSONException {
        // Throws instead of returning a code; inside queryInventoryAsync this becomes
        // RESULT_ERROR.
        if (mService == null) {
            throw new IllegalStateException("Billing service not connected.");
        }
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
        Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), itemType, querySkus);
        int response = getResponseCode(skuDetails);
        if (response != RESULT_OK) {
            return response;
        }
        ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
        // A missing DETAILS_LIST adds nothing and still returns RESULT_OK.
        if (detailsList != null) {
            for (String json : detailsList) {
                inventory.addSkuDetails(new SkuDetails(json));
            }
        }
        return RESULT_OK;
    }

    /**
     * Waits for setup like the other requests but does not check mBillingSupported; without a
     * bound service the call throws inside the try and reports RESULT_ERROR.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        whenReady(new Runnable() {

            @Override
            public void run() {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ProductBillingResult result;
                        try {
                            int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(),
                                    purchase.getToken());
                            result = new ProductBillingResult(response, response == RESULT_OK
                                    ? "Successful consume of sku " + purchase.getSku()
                                    : "Error consuming sku " + purchase.getSku());
                        } catch (Exception e) {
                            result = new ProductBillingResult(RESULT_ERROR, "Error consuming purchase: " + e);
                        }
                        final ProductBillingResult finalResult = result;
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onConsumeFinished(purchase, finalResult);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Pages through owned purchases of one type: the first call passes a null token, each later
     * one the previous page's continuation token, until none comes back. Returns the first code
     * other than RESULT_OK, leaving earlier pages' purchases in the inventory.
     */
    int queryPurchases(Inventory inventory, String itemType) throws RemoteException, JSONException {
        String continueToken = null;
        do {
            Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), itemType, continueToken);
            int response = getResponseCode(ownedItems);
            if (response != RESULT_OK) {
                return response;
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            for (int i = 0; purchaseDataList != null && i < purchaseDataList.size(); i++) {
                // Missing or too few signatures leave the unmatched purchases unsigned: 3 data
                // entries with 2 signatures give the third purchase a null signature.
                String signature = signatureList != null && i < signatureList.size() ? signatureList.get(i) : null;
                inventory.addPurchase(new Purchase(itemType, purchaseDataList.get(i), signature));
            }
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return RESULT_OK;
    }

    int getResponseCode(Bundle bundle) {
        // A bundle without RESPONSE_CODE counts as RESULT_OK.
        return bundle.getInt("RESPONSE_CODE", RESULT_OK);
    }

    void whenReady(Runnable work) {
        if (mSetupDone) {
            work.run();
        } else {
            mPendingWork.add(work);
        }
    }

    void runPendingWork() {
        // The queue is copied and emptied before any work runs, so the loop never iterates the
        // list it clears.
        List<Runnable> pending = new ArrayList<Runnable>(mPendingWork);
        mPendingWork.clear();
        for (Runnable work : pending) {
            work.run();
        }
    }

    void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(mDebugTag, msg);
        }
    }

    public interface OnSetupFinishedListener {
        void onSetupFinished(ProductBillingResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(ProductBillingResult result, Inventory inventory);
    }

    /**
     * info is null on every failure; on success productId is taken from the purchase JSON.
     */
    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(ProductBillingResult result, String productId, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, ProductBillingResult result);
    }
}
