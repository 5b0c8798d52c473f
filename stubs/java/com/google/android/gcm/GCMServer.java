// Stand-in for Google's GCM service between a game server and the phones: a message the stand-in game server sends
// to a registration id reaches the app that GCMRegistrar registered with that id as GCM hands it over, a
// com.google.android.c2dm.intent.RECEIVE broadcast on the app's main thread, the message's data as extras. A
// message to an id no app here registered is dropped.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GCMServer {

    private static final Map<String, Context> DEVICES = new ConcurrentHashMap<>();

    private GCMServer() {
    }

    static void register(String registrationId, Context context) {
        DEVICES.put(registrationId, context.getApplicationContext());
    }

    public static void send(String registrationId, Map<String, String> data) {
        final Context app = registrationId == null ? null : DEVICES.get(registrationId);
        // Nothing tells the sender here; GCM answers a send to an unregistered id with an error.
        if (app == null) {
            return;
        }
        final Intent intent = new Intent(GCMBaseIntentService.ACTION_RECEIVE);
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        for (Map.Entry<String, String> e : data.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.sendBroadcast(intent);
            }
        });
    }
}
