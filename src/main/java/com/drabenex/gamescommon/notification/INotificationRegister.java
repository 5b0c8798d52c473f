/*
 * Contract for push registration. It reads the stored registration id, registers the device
 * through a login data source, and records whether the server already holds the id.
 */
package com.drabenex.gamescommon.notification;

import android.content.Context;

import com.drabenex.gamescommon.login.datasource.LoginDataSource;

public interface INotificationRegister {

// --------------------------> Public methods
    public String getRegistrationId(Context context);
    public void register(Context context, LoginDataSource loginDataSource);

    void setRegisteredOnServer(Context context, boolean b);

}
