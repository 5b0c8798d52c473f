// Stand-in for Amazon In-App Purchasing's com.amazon.device.iap.model.UserData: never handed out here.
package com.amazon.device.iap.model;

public final class UserData {

    private UserData() {
    }

    public String getUserId() {
        return null;
    }
}
