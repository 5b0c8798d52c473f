// Stand-in for Amazon In-App Purchasing's com.amazon.device.iap.model.PurchaseResponse.
package com.amazon.device.iap.model;

public final class PurchaseResponse {

    public enum RequestStatus {
        SUCCESSFUL, FAILED, NOT_SUPPORTED
    }

    private final RequestStatus mRequestStatus;

    public PurchaseResponse(RequestStatus requestStatus) {
        mRequestStatus = requestStatus;
    }

    public RequestStatus getRequestStatus() {
        return mRequestStatus;
    }

    /**
     * Null even for SUCCESSFUL, unlike Amazon's response.
     */
    public Receipt getReceipt() {
        return null;
    }

    public UserData getUserData() {
        return null;
    }
}
