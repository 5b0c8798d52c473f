/*
 * Records how the user registered as a user attribute in analytics.
 */
package com.drabenex.gamescommon.login.ui;

import android.content.Context;

import com.drabenex.gamescommon.analytics.CommonUserInfoKeys;
import com.drabenex.useranalytics.UserInfoAnalytics;

public class UserPropertiesTracker {

  private Context context;

  public UserPropertiesTracker(Context context) {
    this.context = context;
  }

  public void registerSuccess(String registerType) {
    // The attribute key is built on each call from the fixed name register_type.
    UserInfoAnalytics.trackCustomUserAttribute(context, new CommonUserInfoKeys("register_type"), registerType);
  }
}
