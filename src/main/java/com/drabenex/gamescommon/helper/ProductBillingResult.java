package com.drabenex.gamescommon.helper;

/**
 * The outcome of an in-app billing operation: the store's response code (0 is success) and a message.
 */
public class ProductBillingResult {

    int mResponse;
    String mMessage;

    public ProductBillingResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "ProductBillingResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
