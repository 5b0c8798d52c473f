/*
 * Sends login outcome events to user analytics and tags each event with the login source, and
 * failure events also carry the numeric error code.
 */
package com.drabenex.gamescommon.login.ui;

import android.content.Context;

import com.drabenex.gamescommon.analytics.CommonUserInfoKeys;
import com.drabenex.useranalytics.UserInfoAnalytics;
import com.drabenex.useranalytics.UserInfoAttributes;

public class LoginEventsTracker {

  private Context context;

  public LoginEventsTracker(Context context) {
    this.context = context;
  }

  public void loginSuccess(String source) {
    UserInfoAnalytics.trackCustomEvent(context, CommonUserInfoKeys.CONVERSION_REGISTER_OK,
        createLoginSourceParam(source));
  }

  /**
   * Builds its attributes inline rather than through createLoginSourceParam because it needs
   * error_code as well as source.
   */
  public void loginFail(String source, int errorCode) {
    UserInfoAttributes attributes = new UserInfoAttributes();
    attributes.add("source", source);
    attributes.add("error_code", errorCode);
    UserInfoAnalytics.trackCustomEvent(context, CommonUserInfoKeys.CONVERSION_REGISTER_FAIL,
        attributes);
  }

  /**
   * Returns an attribute set holding only the source value.
   */
  private UserInfoAttributes createLoginSourceParam(String source) {
    UserInfoAttributes attributes = new UserInfoAttributes();
    attributes.add("source", source);
    return attributes;
  }
}
