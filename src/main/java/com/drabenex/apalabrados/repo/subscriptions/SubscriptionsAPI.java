/*
 * Reads subscription data from the Play billing service through its AIDL interface, as a single
 * shared instance. `connect` binds to the billing service (or reuses an existing binding) and
 * calls back once the binder is available. `mService` is set only in `onServiceConnected`, so the
 * query methods work only after that callback. The service's bundles carry JSON strings, and the
 * shared Gson instance parses them into `SubscriptionDetailModel` or `SubscriptionDTO`.
 */
package com.drabenex.apalabrados.repo.subscriptions;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.drabenex.apalabrados.domain.error.RepositoryException;
import com.drabenex.apalabrados.domain.subscription.SubscriptionDetailModel;
import com.drabenex.apalabrados.domain.subscription.SubscriptionsRepository;
import com.drabenex.apalabrados.domain.subscription.ValidatorSubscription.STATE;
import com.drabenex.apalabrados.repo.util.GsonProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class SubscriptionsAPI implements SubscriptionsRepository {

    private static final String TAG = SubscriptionsAPI.class.getSimpleName();
    /**
     * Billing binder, null until the service connects and again after it disconnects.
     */
    IInAppBillingService mService;

    private String packageName;

    /**
     * Lazily created single instance, returned by `getInstance`.
     */
    private static SubscriptionsAPI instance;

    private Gson gson;

    private SubscriptionsAPI() {
        gson = GsonProvider.provide();
    }

    public static SubscriptionsAPI getInstance() {
        if (instance == null) {
            instance = new SubscriptionsAPI();
        }
        return instance;
    }

    /**
     * Keeps `connected` and `mService` in step with the binding and notifies the callback stored
     * by the latest `connect` call.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            connected = true;
            mService = IInAppBillingService.Stub.asInterface(service);
            callback.onServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connected = false;
            mService = null;
        }

    };

    /**
     * Lets a repeated `connect` skip binding and call back at once.
     */
    boolean connected;
    Callback callback;

    /**
     * Each call replaces the stored callback and package name, so only the most recent caller is
     * notified when the binding completes.
     */
    public void connect(Context context, Callback callback) {
        this.callback = callback;
        packageName = context.getPackageName();

        if (connected) {
            this.callback.onServiceConnected();
        } else {
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @NonNull
    @Override
    public SubscriptionDetailModel getSubscriptionDetails(String productId) throws RepositoryException {

        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(productId);
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        try {
            // Asks billing API version 3 for "subs" items matching the single id in
            // `ITEM_ID_LIST`.
            Bundle skuDetails = mService.getSkuDetails(3, packageName, "subs", querySkus);

            int response = skuDetails.getInt("RESPONSE_CODE");
            SubscriptionDetailModel subscriptionDetail;
            switch (response) {
                // billing response OK
                case 0:
                    ArrayList<String> skuDetailsList = skuDetails.getStringArrayList("DETAILS_LIST");
                    // Only the first detail entry is parsed, since exactly one id was requested.
                    String detailStr = skuDetailsList.get(0);
                    subscriptionDetail = gson.fromJson(detailStr, SubscriptionDetailModel.class);
                    break;
                default:
                    // A non-zero code raises here, but the catch below wraps it again, so callers
                    // receive it as the cause.
                    throw new RepositoryException(
                            String.format(
                                    Locale.getDefault(),
                                    "Error getting the Product: %s from PlayStore. Response Code: %d",
                                    productId,
                                    response
                            )
                    );
            }
            return subscriptionDetail;
        } catch (Exception e) {
            Log.e(TAG, "getSubscriptionState: ", e);
            throw new RepositoryException(e);
        }
    }

    @NonNull
    @Override
    public STATE getSubscriptionState(String productId) {
        // Stays NOT_SUBSCRIBED when the response is not OK, no owned entry matches, or any step
        // throws.
        STATE state = STATE.NOT_SUBSCRIBED;
        try {
            Bundle subsInfo = mService.getPurchases(3, packageName, "subs", null);
            int response = subsInfo.getInt("RESPONSE_CODE");
            switch (response) {
                // billing response OK
                case 0:
                    final ArrayList<String> subsOwned = subsInfo.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    // The first purchase whose product id equals the requested one decides:
                    // auto-renewing gives SUBSCRIBED, otherwise UNSUBSCRIBED.
                    for (String subJson : subsOwned) {
                        SubscriptionDTO subscription = gson.fromJson(subJson, SubscriptionDTO.class);
                        if (subscription.productId.contentEquals(productId)) {
                            if (subscription.autoRenewing) {
                                state = STATE.SUBSCRIBED;
                            } else {
                                state = STATE.UNSUBSCRIBED;
                            }
                            break;
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "getSubscriptionState: ", e);
        }
        return state;

    }

    public interface Callback {
        void onServiceConnected();
    }
}
