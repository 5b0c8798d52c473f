/*
 * FCM push registration that treats an empty token repository as not registered. In that case both
 * register and getRegistrationId start a background RegisterFcmTokenTask, which fills the
 * repository later, and setRegisteredOnServer(false) empties the repository so the next call
 * registers again.
 */
package com.drabenex.gamescommon.notification.fcm.core;

import android.content.Context;
import android.support.annotation.Nullable;

import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.notification.INotificationRegister;
import com.drabenex.gamescommon.notification.fcm.FcmFactory;
import com.google.firebase.iid.FirebaseInstanceId;

public class FcmNotificationRegister implements INotificationRegister {

  private TokenRepository tokenRepository;

  public FcmNotificationRegister(TokenRepository tokenRepository) {
    this.tokenRepository = tokenRepository;
  }

  @Override
  public void register(Context context, LoginDataSource loginDataSource) {
    if (tokenRepository.isEmpty()) {
      registerTokenInBackground(context);
    }
  }

  @Override
  @Nullable
  public String getRegistrationId(Context context) {
    if (tokenRepository.isEmpty()) {
      registerTokenInBackground(context);
      // Falls back to the current default Firebase token while registration runs, and that token
      // may be null.
      return getDefaultToken();
    } else {
      return tokenRepository.getToken();
    }
  }

  private void registerTokenInBackground(Context context) {
    FcmFactory.createRegisterTokenTask(context).execute();
  }

  @Override
  public void setRegisteredOnServer(Context context, boolean registered) {
    // A true value changes nothing, and only false clears the stored token.
    if (!registered) {
      tokenRepository.removeToken();
    }
  }

  private String getDefaultToken() {
    return FirebaseInstanceId.getInstance().getToken();
  }

}
