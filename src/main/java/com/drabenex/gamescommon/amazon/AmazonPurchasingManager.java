package com.drabenex.gamescommon.amazon;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.UserDataResponse;

/**
 * Receives Amazon's purchasing answers and hands a finished purchase (or its failure) to the billing listener.
 */
public class AmazonPurchasingManager implements PurchasingListener {

    private final AmazonPurchasingListener mListener;

    public AmazonPurchasingManager(AmazonPurchasingListener listener) {
        mListener = listener;
    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        // nothing kept: each purchase answer carries its own user data
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        // prices are shown from the product list; Amazon's localized prices are not used
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL) {
            mListener.onPurchaseResponse(response.getReceipt(), response.getUserData());
        } else {
            mListener.onError();
        }
    }
}
