/*
 * Singleton registry that passes one notification bundle to every added listener and reports
 * whether any listener claimed it.
 */
package com.drabenex.gamescommon.notification;

import android.os.Bundle;

import org.androidannotations.annotations.EBean;

import java.util.ArrayList;
import java.util.List;

@EBean(scope = EBean.Scope.Singleton)
public class NotificationListenerBinder {

    /**
     * Duplicates are allowed, so a listener added twice is called twice and needs two removals.
     */
    private List<INotificationListener> mListeners = new ArrayList<INotificationListener>();

    public void addListener(INotificationListener listener){
        mListeners.add(listener);
    }

    public boolean broadcastNotification(Bundle extras) {
        boolean dispatched = false;

        for(INotificationListener listener : mListeners){
            // Non-short-circuit |= calls every listener even after one returns true; for example,
            // false, true, false gives true.
            dispatched |= listener.onNewNotification(extras);
        }

        return dispatched;
    }

    public void removeListener(INotificationListener listener){
        mListeners.remove(listener);
    }
}
