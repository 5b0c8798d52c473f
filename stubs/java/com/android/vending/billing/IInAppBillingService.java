// Stand-in for Google Play's in-app billing service interface com.android.vending.billing.IInAppBillingService.
// No Play store here: Stub.asInterface answers with a local service that answers unpaid. Billing is supported,
// nothing is owned, no product has store details, and a buy request ends without payment (response 1, cancelled,
// with no buy intent). Only a test's own call to Stub.addTestPurchase puts a purchase in it.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        private static final int RESULT_OK = 0;
        private static final int RESULT_USER_CANCELED = 1;
        private static final int RESULT_ITEM_NOT_OWNED = 8;

        private static final Stub UNPAID = new Stub() {
        };

        private static final ArrayList<String> sTypes = new ArrayList<String>();
        private static final ArrayList<String> sPurchaseData = new ArrayList<String>();
        private static final ArrayList<String> sSignatures = new ArrayList<String>();

        /**
         * The binder is ignored, even when it is null, and the same shared service comes back on
         * each call. The Play interface wraps the binder of the bound service.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            return UNPAID;
        }

        // For tests only: makes the service report a purchase (purchaseData is the store's purchase JSON).
        public static synchronized void addTestPurchase(String type, String purchaseData, String signature) {
            sTypes.add(type);
            sPurchaseData.add(purchaseData);
            sSignatures.add(signature);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return RESULT_OK;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_OK);
            bundle.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return bundle;
        }

        /**
         * The continuation token is ignored and every matching purchase comes in one page with no
         * INAPP_CONTINUATION_TOKEN key, while Play may split the list over several calls.
         */
        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<String>();
            ArrayList<String> data = new ArrayList<String>();
            ArrayList<String> signatures = new ArrayList<String>();
            synchronized (Stub.class) {
                for (int i = 0; i < sTypes.size(); i++) {
                    if (sTypes.get(i).equals(type)) {
                        items.add(getField(sPurchaseData.get(i), "productId"));
                        data.add(sPurchaseData.get(i));
                        signatures.add(sSignatures.get(i));
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_OK);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (Stub.class) {
                for (int i = 0; i < sPurchaseData.size(); i++) {
                    if (getField(sPurchaseData.get(i), "purchaseToken").equals(purchaseToken)) {
                        sTypes.remove(i);
                        sPurchaseData.remove(i);
                        sSignatures.remove(i);
                        return RESULT_OK;
                    }
                }
            }
            return RESULT_ITEM_NOT_OWNED;
        }

        private static String getField(String purchaseData, String name) {
            try {
                return new JSONObject(purchaseData).optString(name);
            } catch (JSONException e) {
                return "";
            }
        }
    }
}
