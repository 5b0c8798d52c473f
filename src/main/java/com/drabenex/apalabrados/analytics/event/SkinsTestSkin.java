/*
 * Records a SKINS_TEST_SKIN event whose only attribute, skin_id, is the caller's string, stored
 * without checks.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class SkinsTestSkin extends BaseEvent {
    private static final String SKIN_ID_ATTR = "skin_id";

    public SkinsTestSkin(String skinId) {
        attributes.add(SKIN_ID_ATTR, skinId);
    }

    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.SKINS_TEST_SKIN;
    }
}
