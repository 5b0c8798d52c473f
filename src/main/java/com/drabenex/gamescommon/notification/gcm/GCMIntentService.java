/*
 * GCM intent service. It supplies the sender id from the application object and forwards message
 * extras to the shared broadcast helper. New registration ids go to the login data source; errors
 * are only logged and unregistration is ignored.
 */
package com.drabenex.gamescommon.notification.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.notification.NotificationMessengerHelper;
import com.drabenex.utils.Logger;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

    @Override
    protected String[] getSenderIds(Context context) {
        // The Application class must implement IApplicationGCM, otherwise this cast throws
        // ClassCastException.
        IApplicationGCM application = (IApplicationGCM) getApplication();
        String gcmSenderId = application.getGCMSenderId();
        // Exactly one sender id is supplied.
        return new String[] {gcmSenderId};
    }

    @Override
    protected void onError(Context context, String errorId) {
        Logger.d("GCMIntentService", errorId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        NotificationMessengerHelper.sendIntentMessage(context, extras);
    }

    @Override
    protected void onRegistered(Context context, String newRegistrationId) {
        LoginDataSource_.getInstance_(context).registerDevice( newRegistrationId);
    }

    @Override
    protected void onUnregistered(Context context, String unregisterId) {
        // Do nothing
    }
}
