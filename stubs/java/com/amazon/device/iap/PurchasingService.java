// Stand-in for Amazon In-App Purchasing's com.amazon.device.iap.PurchasingService. No Amazon store here: it answers
// unpaid. Every request is answered FAILED on the main thread to the registered listener, so a purchase ends
// without payment and nothing is ever owned.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Set;

public final class PurchasingService {

    private static PurchasingListener sListener;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener listener) {
        sListener = listener;
    }

    /**
     * This returns nothing here, while Amazon's request methods return a RequestId that the
     * matching response carries.
     */
    public static void getUserData() {
        final PurchasingListener listener = sListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.FAILED));
                }
            });
        }
    }

    public static void getProductData(Set<String> skus) {
        final PurchasingListener listener = sListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.FAILED));
                }
            });
        }
    }

    public static void purchase(String sku) {
        final PurchasingListener listener = sListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED));
                }
            });
        }
    }

    /**
     * This does nothing here, while Amazon's call reports the fulfilment result for the receipt to
     * the Amazon store.
     */
    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
