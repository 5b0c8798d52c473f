/*
 * Holds app-wide state shared across screens: the application config, the push registration check
 * and the last chat activity time. Its two collaborators are filled in by CommonAppData_.
 * getAppConfig keeps the last loaded or registered config in memory. It reads storage only when
 * that cache is empty or holds another class. registerAppConfig writes the cache and storage under
 * the same key getAppConfig reads.
 */
package com.drabenex.gamescommon.config;

import android.content.Context;

import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.datasource.dto.AppConfigDTO;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.google.android.gcm.GCMRegistrar;

public class CommonAppData {

    DtoPersistanceManager mDtoPersistanceManager;
    LoginDataSource mLoginDataSource;

    AppConfigDTO appConfig = null;

    long lastChatActivity;


    public void checkNotificationId(Context context, String registeredNotificationId) {

        // An empty id means the device has no GCM registration yet, so nothing is sent. The device
        // is re-registered only when its current id differs from the one passed in.
        String notificationId = GCMRegistrar.getRegistrationId(context);
        if (notificationId.length() > 0 && !notificationId.equals(registeredNotificationId)) {
            mLoginDataSource.registerDevice(notificationId);
        }
    }


    @SuppressWarnings("unchecked")
    public <T extends AppConfigDTO> T getAppConfig(T dtoClass, Class<T> clazz) {
        // The cache is used only if it is exactly the requested class. A subclass or superclass
        // instance forces a reload from storage.
        if (appConfig != null && appConfig.getClass().equals(clazz))
            dtoClass = (T) appConfig;
        else {
            appConfig = mDtoPersistanceManager.getDtoPersisted("com.drabenex.common.appConfig", clazz);
            // When storage has nothing, the caller's dtoClass argument comes back unchanged as the
            // default. The stale cache is then left null.
            if (appConfig != null)
                dtoClass = (T) appConfig;
        }
        return dtoClass;
    }


    public <T extends AppConfigDTO> void registerAppConfig(T applicationDto) {
        appConfig = applicationDto;
        mDtoPersistanceManager.persistDto("com.drabenex.common.appConfig", appConfig);
    }


    /**
     * Kept only in memory, unlike the config, which is persisted.
     */
    public void registerLastChatActivity(long lastChatActivityReported) {
        lastChatActivity = lastChatActivityReported;
    }
}
