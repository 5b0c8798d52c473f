/*
 * Holds the identifier string of the default notification channel.
 */
package com.drabenex.tools.notification;

public class NotificationChannel {

    public static  String DEFAULT = "DEFAULT-CHANNEL";

}
