// Stand-in for Amazon In-App Purchasing's com.amazon.device.iap.model.Receipt: never handed out here, since
// nothing is ever bought.
package com.amazon.device.iap.model;

public final class Receipt {

    private Receipt() {
    }

    public String getSku() {
        return null;
    }

    public String getReceiptId() {
        return null;
    }
}
