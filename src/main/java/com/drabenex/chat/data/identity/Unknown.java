/*
 * Placeholder contact with the fixed id -777 and the name "Unknown", reporting isUnknown as true.
 */
package com.drabenex.chat.data.identity;

public class Unknown extends BaseContact {

    @Override
    public long getDrabenexId() {
        return -777;
    }

    @Override
    public String getDisplayName() {
        return "Unknown";
    }

    @Override
    public boolean isUnknown() {
        return true;
    }

}
