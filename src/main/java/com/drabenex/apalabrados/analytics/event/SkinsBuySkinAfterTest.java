/*
 * Records a SKINS_BUY_SKIN_AFTER_TEST event with only a skin_id attribute, stored as the given
 * string.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class SkinsBuySkinAfterTest extends BaseEvent {
    private static final String SKIN_ID_ATTR = "skin_id";

    public SkinsBuySkinAfterTest(String skinId) {
        attributes.add(SKIN_ID_ATTR, skinId);
    }

    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.SKINS_BUY_SKIN_AFTER_TEST;
    }
}
