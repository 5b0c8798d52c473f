/*
 * Implemented by the application to supply its GCM sender id.
 */
package com.drabenex.gamescommon.notification.gcm;

public interface IApplicationGCM {
    String getGCMSenderId();
}
