/*
 * Describes the device a login comes from and travels inside UserInfo as user_device. The
 * three-argument constructor fills the type, id and installation id, while the notification id and
 * account type stay null until their setters are called.
 */
package com.drabenex.gamescommon.login.datasource.dto;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    private String device_type;
    private String device_id;
    private String installation_id;
    private String notification_id;
    private String account_type;

    public DeviceInfo() {
    }

    public DeviceInfo(String deviceType, String deviceId, String installationId) {
        this.device_type = deviceType;
        this.device_id = deviceId;
        this.installation_id = installationId;
    }

    public String getInstallation_id() {
        return installation_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }
}
