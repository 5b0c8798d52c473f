package com.drabenex.gamescommon.notification.adm;

import android.content.Context;

import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.notification.INotificationRegister;
import com.drabenex.utils.Logger;

/**
 * Registro de notificaciones con Amazon Device Messaging.
 * La API de ADM solo existe en los dispositivos Amazon (LoginDataSource la busca con Class.forName antes de
 * usar esta clase), por eso se la llama por reflexion.
 */
public class ADMNotificationRegister implements INotificationRegister {

    private static final String TAG = ADMNotificationRegister.class.getSimpleName();
    private static final String PREFERENCES_FILE = "adm_notification_register";
    private static final String REGISTERED_ON_SERVER = "registered_on_server";

    private final Context mContext;

    public ADMNotificationRegister(Context context) {
        mContext = context;
    }

    private Object callADM(String method) {
        try {
            Class<?> admClass = Class.forName("com.amazon.device.messaging.ADM");
            Object adm = admClass.getConstructor(Context.class).newInstance(mContext);
            return admClass.getMethod(method).invoke(adm);
        } catch (Exception e) {
            Logger.e(TAG, "ADM " + method + " failed", e);
            return null;
        }
    }

    @Override
    public String getRegistrationId(Context context) {
        Object registrationId = callADM("getRegistrationId");
        return registrationId != null ? registrationId.toString() : "";
    }

    /**
     * Pide el registro a ADM (la respuesta llega a ADMMessageHandler.onRegistered) o, si ya hay un id que el
     * servidor no conoce, lo envia.
     */
    @Override
    public void register(Context context, LoginDataSource loginDataSource) {
        String registrationId = getRegistrationId(context);
        if (registrationId.length() == 0) {
            callADM("startRegister");
        } else if (!context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).getBoolean(REGISTERED_ON_SERVER, false)) {
            loginDataSource.registerDevice(registrationId);
        }
    }

    @Override
    public void setRegisteredOnServer(Context context, boolean registered) {
        context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit().putBoolean(REGISTERED_ON_SERVER, registered).commit();
    }
}
