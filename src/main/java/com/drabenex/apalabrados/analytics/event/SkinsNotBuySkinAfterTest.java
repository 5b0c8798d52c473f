/*
 * Records a SKINS_NOT_BUY_SKIN_AFTER_TEST event with the skin_id string and a has_enough_coins
 * flag.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class SkinsNotBuySkinAfterTest extends BaseEvent {
    private static final String SKIN_ID_ATTR = "skin_id";
    private static final String HAS_ENOUGH_COINS_ATTR = "has_enough_coins";

    public SkinsNotBuySkinAfterTest(String skinId, boolean hasEnoughCoins) {
        attributes.add(SKIN_ID_ATTR, skinId);
        // The flag goes straight to add, so unlike setBooleanAttribute it is not mapped to 1 or 0
        // here.
        attributes.add(HAS_ENOUGH_COINS_ATTR, hasEnoughCoins);
    }

    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.SKINS_NOT_BUY_SKIN_AFTER_TEST;
    }
}
