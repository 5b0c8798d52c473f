/*
 * Named analytics keys shared across the games, each a static instance that wraps a display name
 * passed up to UserInfoKey.
 */
package com.drabenex.gamescommon.analytics;

import com.drabenex.useranalytics.UserInfoKey;

public class CommonUserInfoKeys extends UserInfoKey {

    /**
     * The constructor is public, so other code can define further keys beside the constants below.
     */
    public CommonUserInfoKeys(String name) {
        super(name);
    }

    /**
     * Conversion keys use "Category - Action" labels for the steps of landing, button click,
     * registration, country confirmation and password prompt.
     */
    public static final CommonUserInfoKeys CONVERSION_SHOW_LANDING = new CommonUserInfoKeys("Conversion - Show Landing");
    public static final CommonUserInfoKeys CONVERSION_CLICK_BUTTON = new CommonUserInfoKeys("Conversion - Click button");
    public static final CommonUserInfoKeys CONVERSION_REGISTER_OK = new CommonUserInfoKeys("Conversion - Register OK");
    public static final CommonUserInfoKeys CONVERSION_REGISTER_FAIL = new CommonUserInfoKeys("Conversion - Register FAIL");
    public static final CommonUserInfoKeys CONVERSION_COUNTRY_CONFIRM = new CommonUserInfoKeys("Conversion - Country Confirm");
    public static final CommonUserInfoKeys CONVERSION_LOGIN_ASK_PASSWORD = new CommonUserInfoKeys("Conversion - Login ask password");
    public static final CommonUserInfoKeys BANNER_LOCO_CLOSE = new CommonUserInfoKeys("Banner Loco - Close");
    public static final CommonUserInfoKeys BANNER_LOCO_TAP = new CommonUserInfoKeys("Banner Loco - Tap");
    /**
     * Navigation keys record profile screens being viewed, and the social keys below record follow
     * and extra-life actions.
     */
    public static final CommonUserInfoKeys NAVIGATION_VIEW_PROFILE_SETTINGS = new CommonUserInfoKeys("Navigation - View Profile Settings");
    public static final CommonUserInfoKeys NAVIGATION_VIEW_PROFILE_ACCOUNT = new CommonUserInfoKeys("Navigation - View Profile Account");
    public static final CommonUserInfoKeys SOCIAL_FOLLOW_PLAYER = new CommonUserInfoKeys("Social - Follow player");
    public static final CommonUserInfoKeys SOCIAL_SEND_EXTRA_LIVE = new CommonUserInfoKeys("Social - Send extra live");
    /**
     * The GDPR keys use lower-case, underscore-joined names rather than the spaced labels above,
     * so anything matching on these names must use them exactly as written.
     */
    public static final CommonUserInfoKeys GDPR_SHOW_POPUP = new CommonUserInfoKeys("gdpr_popup_show");
    public static final CommonUserInfoKeys GDPR_ACCEPT_TERMS = new CommonUserInfoKeys("gdpr_popup_accept");
    public static final CommonUserInfoKeys GDPR_CLICK_TERMS = new CommonUserInfoKeys("gdpr_popup_terms");

}
