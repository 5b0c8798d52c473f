// Stand-in for Amazon In-App Purchasing's com.amazon.device.iap.model.UserDataResponse.
package com.amazon.device.iap.model;

public final class UserDataResponse {

    public enum RequestStatus {
        SUCCESSFUL, FAILED, NOT_SUPPORTED
    }

    private final RequestStatus mRequestStatus;

    public UserDataResponse(RequestStatus requestStatus) {
        mRequestStatus = requestStatus;
    }

    public RequestStatus getRequestStatus() {
        return mRequestStatus;
    }

    /**
     * Null even for SUCCESSFUL, unlike Amazon's.
     */
    public UserData getUserData() {
        return null;
    }
}
