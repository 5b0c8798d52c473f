/*
 * Records a NAVIGATION_SHOW_VALIDATOR_POPUP event whose only attribute, referal, is copied from
 * the caller. It uses the same attribute name as NavigationViewShop and
 * GameplayUseValidatorByCoins.
 */
package com.drabenex.apalabrados.analytics.event;

import com.drabenex.apalabrados.analytics.ApalabradosUserInfoKeys;
import com.drabenex.useranalytics.UserInfoKey;

public class NavigationShowValidationPopup extends BaseEvent {

    private static final String REFERAL = "referal";

    public NavigationShowValidationPopup(String referal) {
        attributes.add(REFERAL, referal);
    }

    @Override
    public UserInfoKey getEventName() {
        return ApalabradosUserInfoKeys.NAVIGATION_SHOW_VALIDATOR_POPUP;
    }
}
