/*
 * Records a SKINS_FINISH_TESTING_TIME_USING_CLASSIC_SKIN event that adds no attributes and only
 * supplies the event name.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class SkinsFinishTestingTimeUsingClassicSkin extends BaseEvent {
    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.SKINS_FINISH_TESTING_TIME_USING_CLASSIC_SKIN;
    }
}
