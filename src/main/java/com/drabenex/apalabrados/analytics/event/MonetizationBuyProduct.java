/*
 * Records a MONETIZATION_BUY_PRODUCT event with the product string and a purchase_completed flag.
 * Completed and uncompleted purchases share this event name and differ only in whether
 * purchase_completed is 1 or 0.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class MonetizationBuyProduct extends BaseEvent {
    private static final String PRODUCT = "product";
    private static final String PURCHASE_COMPLETED = "purchase_completed";

    public MonetizationBuyProduct(String product, boolean purchaseCompleted) {
        attributes.add(PRODUCT, product);
        setBooleanAttribute(PURCHASE_COMPLETED, purchaseCompleted);
    }

    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.MONETIZATION_BUY_PRODUCT;
    }
}
