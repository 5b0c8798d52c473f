// Stand-in for Amazon In-App Purchasing's com.amazon.device.iap.model.ProductDataResponse.
package com.amazon.device.iap.model;

public final class ProductDataResponse {

    public enum RequestStatus {
        SUCCESSFUL, FAILED, NOT_SUPPORTED
    }

    private final RequestStatus mRequestStatus;

    /**
     * Carries only the status, not the SDK's product data.
     */
    public ProductDataResponse(RequestStatus requestStatus) {
        mRequestStatus = requestStatus;
    }

    public RequestStatus getRequestStatus() {
        return mRequestStatus;
    }
}
