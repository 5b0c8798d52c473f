/*
 * Records a NAVIGATION_VIEW_HAMBURGER_TAB event with no attributes, so getAttributes returns an
 * empty bag.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class NavigationViewHamburgerTab extends BaseEvent {
    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.NAVIGATION_VIEW_HAMBURGER_TAB;
    }
}
