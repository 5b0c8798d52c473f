// Stand-in for Amazon Device Messaging's com.amazon.device.messaging.ADMMessageHandlerBase. Deliberately there is
// no com.amazon.device.messaging.ADM: the app probes that class to know an Amazon device, and this is none, so ADM
// never registers nor delivers anything here.
package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

public abstract class ADMMessageHandlerBase extends IntentService {

    protected ADMMessageHandlerBase(String className) {
        super(className);
    }

    protected abstract void onMessage(Intent intent);

    protected abstract void onRegistered(String registrationId);

    protected abstract void onRegistrationError(String errorId);

    protected abstract void onUnregistered(String registrationId);

    @Override
    protected final void onHandleIntent(Intent intent) {
    }
}
