/*
 * Holds what the billing helper's inventory query collected: product details and owned purchases,
 * each map keyed by product id.
 */
package com.drabenex.gamescommon.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the store answered: product details by product id and the purchases owned.
 */
public class Inventory {

    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public Map<String, SkuDetails> getDetails() {
        return mSkuMap;
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }

    void addSkuDetails(SkuDetails details) {
        mSkuMap.put(details.getSku(), details);
    }

    /**
     * A later purchase with the same product id replaces the earlier one, so getAllPurchases
     * returns at most one purchase per id, in no set order.
     */
    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
