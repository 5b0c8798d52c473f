/*
 * Records a SKINS_USE_SKIN event with skin_id and test_period strings. This is the same attribute
 * pair used by the buy and attempt-to-buy events, and both values are stored as given.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class SkinsUseSkin extends BaseEvent {
    private static final String SKIN_ID_ATTR = "skin_id";
    private static final String TEST_PERIOD_ATTR = "test_period";

    public SkinsUseSkin(String skinId, String testPeriod) {
        attributes.add(SKIN_ID_ATTR, skinId);
        attributes.add(TEST_PERIOD_ATTR, testPeriod);
    }

    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.SKINS_USE_SKIN;
    }
}
