/*
 * Receives notification extras and reports whether it consumed them.
 */
package com.drabenex.gamescommon.notification;

import android.os.Bundle;

public interface INotificationListener {

    boolean onNewNotification(Bundle extras);

}
