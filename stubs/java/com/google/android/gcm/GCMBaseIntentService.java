// Stand-in for the GCM client library's com.google.android.gcm.GCMBaseIntentService: an IntentService that hands
// each intent GCMBroadcastReceiver passes on to the app's callbacks, by action: a message (RECEIVE) to onMessage;
// a registration result (REGISTRATION) to onRegistered, onUnregistered or onError.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    protected abstract String[] getSenderIds(Context context);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            handleRegistration(context, intent);
        } else if (ACTION_RECEIVE.equals(action)) {
            // Every RECEIVE intent goes to onMessage; the library sends deleted-messages notices
            // to onDeletedMessages instead.
            onMessage(context, intent);
        }
    }

    private void handleRegistration(Context context, Intent intent) {
        String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
        String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
        String error = intent.getStringExtra(EXTRA_ERROR);

        if (registrationId != null) {
            GCMRegistrar.setRegisteredOnServer(context, false);
            GCMRegistrar.setRegistrationId(context, registrationId);
            onRegistered(context, registrationId);
        } else if (unregistered != null) {
            String oldRegistrationId = GCMRegistrar.getRegistrationId(context);
            GCMRegistrar.setRegisteredOnServer(context, false);
            GCMRegistrar.setRegistrationId(context, "");
            onUnregistered(context, oldRegistrationId);
        } else if (error != null) {
            // Any error goes straight to onError; the library first retries SERVICE_NOT_AVAILABLE
            // with backoff when onRecoverableError allows it.
            onError(context, error);
        }
    }
}
