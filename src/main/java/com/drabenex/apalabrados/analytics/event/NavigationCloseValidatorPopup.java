/*
 * Records a NAVIGATION_CLOSE_VALIDATOR_POPUP event with a single available_video attribute.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class NavigationCloseValidatorPopup extends BaseEvent {
    private static final String AVAILABLE_VIDEO = "available_video";

    public NavigationCloseValidatorPopup(boolean available_video) {
        // The flag is added with add directly, not through setBooleanAttribute, so it is not
        // converted to 1 or 0 here.
        attributes.add(AVAILABLE_VIDEO, available_video);
    }

    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.NAVIGATION_CLOSE_VALIDATOR_POPUP;
    }
}
