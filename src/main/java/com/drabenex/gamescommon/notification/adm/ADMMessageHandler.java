/*
 * Amazon Device Messaging handler. It forwards each message's extras to the shared broadcast
 * helper and hands a new registration id to the login data source for device registration.
 * Registration errors and unregistration are only logged.
 */
package com.drabenex.gamescommon.notification.adm;

import android.content.Intent;
import android.os.Bundle;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.drabenex.gamescommon.login.datasource.LoginDataSource_;
import com.drabenex.gamescommon.notification.NotificationMessengerHelper;
import com.drabenex.utils.Logger;

public class ADMMessageHandler extends ADMMessageHandlerBase {
// --------------------------> Constructors
    public ADMMessageHandler() {
        super(ADMMessageHandler.class.getName());
    }

    @Override
    protected void onMessage(Intent intent) {
        final Bundle extras = intent.getExtras();
        NotificationMessengerHelper.sendIntentMessage(this.getApplicationContext(), extras);
    }

    @Override
    protected void onRegistered(String newRegistrationId) {
        // The registration id is passed to the login singleton, the same path the GCM service
        // uses.
        LoginDataSource_.getInstance_(getApplicationContext()).registerDevice( newRegistrationId);
        Logger.d("ADMMessageHandler", newRegistrationId);
    }

    @Override
    protected void onRegistrationError(String error) {
        Logger.e("ADMMessageHandler", error);
    }

    @Override
    protected void onUnregistered(String error) {
        Logger.d("ADMMessageHandler", error);
    }
}
