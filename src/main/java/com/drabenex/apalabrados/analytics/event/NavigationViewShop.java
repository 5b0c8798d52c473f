/*
 * Records a NAVIGATION_VIEW_SHOP event whose referal attribute is the caller's string, stored as
 * given with no check for null or empty values.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class NavigationViewShop extends BaseEvent {

    private static final String REFERAL = "referal";

    public NavigationViewShop(String referal) {
        attributes.add(REFERAL, referal);
    }

    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.NAVIGATION_VIEW_SHOP;
    }
}
