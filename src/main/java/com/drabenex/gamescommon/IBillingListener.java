/*
 * Callbacks that a billing flow reports to: success with an item id, errors, verification
 * exceptions, or no support.
 */
package com.drabenex.gamescommon;

import com.drabenex.gamescommon.helper.ProductBillingResult;

public interface IBillingListener {

    public void onPurchaseSucceded(String itemId);

    public void onPurchaseError(ProductBillingResult error);

    public void onApiVerificationException(Exception e);

    public void onBillingUnsupported();
}
