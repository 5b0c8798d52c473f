/*
 * Wraps the social-login value for a button-click conversion and turns it into UserInfoAttributes
 * when asked.
 */
package com.drabenex.gamescommon.analytics.attribute;

import com.drabenex.useranalytics.UserInfoAttributes;

public class ConversionClickButtonAttributes {

    private int socialLogin;

    public ConversionClickButtonAttributes(int socialLogin) {
        this.socialLogin = socialLogin;
    }

    /**
     * Each call builds a new attributes object with the single "social_login" entry, so changes to
     * one result never reach the next.
     */
    public UserInfoAttributes getAttributes() {
        UserInfoAttributes attrs = new UserInfoAttributes();
        attrs.add("social_login", socialLogin);

        return attrs;
    }
}
