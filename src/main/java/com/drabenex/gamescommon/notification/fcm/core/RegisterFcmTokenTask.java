/*
 * Background task that fetches an FCM token and, for a signed-in user, stores the token and passes
 * it to LoginDataSource.registerDevice.
 */
package com.drabenex.gamescommon.notification.fcm.core;

import android.os.AsyncTask;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class RegisterFcmTokenTask extends AsyncTask<Void, Void, Void> {
  /**
   * Sender id value meaning that no sender is configured, so the default token is used.
   */
  private static final String INVALID_SENDER_ID = "invalid_sender_id";

  private String senderId;
  private TokenRepository tokenRepository;
  private LoginDataSource loginDataSource;
  private CredentialsManager credentialsManager;

  public RegisterFcmTokenTask(String senderId, TokenRepository tokenRepository,
      CredentialsManager credentialsManager, LoginDataSource loginDataSource) {
    this.senderId = senderId;
    this.tokenRepository = tokenRepository;
    this.loginDataSource = loginDataSource;
    this.credentialsManager = credentialsManager;
  }


  @Override
  protected Void doInBackground(Void... params) {
    try {
      String token = getToken();
      saveFcmToken(token);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  private String getToken() throws IOException {
    // A configured sender gets a token for that sender with scope FCM, and otherwise the default
    // token is used.
    return isValidSenderId() ? FirebaseInstanceId.getInstance().getToken(senderId, "FCM") :
        FirebaseInstanceId.getInstance().getToken();
  }

  private boolean isValidSenderId() {
    return !senderId.equals(INVALID_SENDER_ID);
  }

  private void saveFcmToken(String token) {
    // A null token or a signed-out user skips both steps, and otherwise the token is saved before
    // the device is registered.
    if (token != null && credentialsManager.isUserSignedIn()) {
      tokenRepository.put(token);
      loginDataSource.registerDevice(token);
    }
  }

}
