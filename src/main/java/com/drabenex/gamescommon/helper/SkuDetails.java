/*
 * Reads the product id, price and currency code from one store details JSON string; optString
 * yields a default instead of failing for an absent key, so only unparsable JSON makes the
 * constructor throw.
 */
package com.drabenex.gamescommon.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's store details, from the JSON the store answers getSkuDetails with.
 */
public class SkuDetails {

    String mSku;
    String mPrice;
    String mCurrencyCode;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        mPrice = o.optString("price");
        mCurrencyCode = o.optString("price_currency_code");
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }
}
