/*
 * Callback contract for an Amazon in-app purchase: onPurchaseResponse receives the receipt and
 * user data, and onError signals that the purchase failed.
 */
package com.drabenex.gamescommon.amazon;

import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

public interface AmazonPurchasingListener {
    void onPurchaseResponse(final Receipt receipt, final UserData userData);
    void onError();
}
