/*
 * When Firebase reports a refreshed instance ID token, this service builds the token-registration
 * task from FcmFactory with the application context and executes it.
 */
package com.drabenex.gamescommon.notification.fcm.services;

import com.drabenex.gamescommon.notification.fcm.FcmFactory;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        updateTokenOnServer();
    }

    private void updateTokenOnServer() {
        FcmFactory.createRegisterTokenTask(getApplicationContext()).execute();
    }

}
