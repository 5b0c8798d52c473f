/*
 * Records a NAVIGATION_VIEW_FRIENDS event with no attributes, so getAttributes returns an empty
 * bag.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class NavigationViewFriends extends BaseEvent {
    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.NAVIGATION_VIEW_FRIENDS;
    }
}
