/*
 * Builds the FCM notification objects and wires their dependencies. The registration task and the
 * notification register each get a token repository over the same private preferences file, so a
 * token that the task saves is the one the register reads later.
 */
package com.drabenex.gamescommon.notification.fcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenex.gamescommon.R;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager_;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.notification.INotificationRegister;
import com.drabenex.gamescommon.notification.fcm.core.FcmNotificationRegister;
import com.drabenex.gamescommon.notification.fcm.core.RegisterFcmTokenTask;
import com.drabenex.gamescommon.notification.fcm.core.TokenRepository;
import com.drabenex.gamescommon.notification.fcm.infrastructure.LocalTokenRepository;

public class FcmFactory {

  private static TokenRepository createLocalTokenRepository(Context context) {
    // Makes a new repository object on each call, and these objects share state only through the
    // preferences file.
    SharedPreferences preferences = context.getSharedPreferences("fcm_preferences", Context.MODE_PRIVATE);
    return new LocalTokenRepository(preferences);
  }

  public static RegisterFcmTokenTask createRegisterTokenTask(Context context) {
    LoginDataSource loginDataSource = LoginDataSource_.getInstance_(context);
    CredentialsManager credentialsManager = CredentialsManager_.getInstance_(context);
    // The task compares this resource with its invalid marker to choose between a sender-specific
    // token and the default token.
    String senderId = context.getResources().getString(R.string.fcm_sender_id);
    // Returns a fresh task each time, because an AsyncTask instance can be executed only once.
    return new RegisterFcmTokenTask(senderId, createLocalTokenRepository(context), credentialsManager, loginDataSource);
  }

  public static INotificationRegister createNotificationRegister(Context context) {
    return new FcmNotificationRegister(createLocalTokenRepository(context));
  }

}
