package com.drabenex.gamescommon.helper;

/**
 * to encapsulate errors related to product-in-app requests. Upon an error, we should throw a ProductBillingException
 * and pass a ProductBillingResult which contains more information about what happened.
 */
public class ProductBillingException extends Exception {
    ProductBillingResult mResult;

    public ProductBillingException(int response, String message) {
        this(new ProductBillingResult(response, message));
    }
    public ProductBillingException(int response, String message, Exception cause) {
        this(new ProductBillingResult(response, message), cause);
    }

    public ProductBillingException(ProductBillingResult r) {
        // All constructors end here, so mResult is always set. The cause is null.
        this(r, null);
    }
    public ProductBillingException(ProductBillingResult r, Exception cause) {
        // The message comes from the result, so getMessage() matches getResult().getMessage().
        super(r.getMessage(), cause);
        mResult = r;
    }

    public ProductBillingResult getResult() { return mResult; }
}
