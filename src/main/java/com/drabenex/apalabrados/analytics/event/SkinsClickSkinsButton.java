/*
 * Records a SKINS_CLICK_SKINS_BUTTON event with no attributes, so its attribute bag stays empty.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class SkinsClickSkinsButton extends BaseEvent {
    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.SKINS_CLICK_SKINS_BUTTON;
    }
}
