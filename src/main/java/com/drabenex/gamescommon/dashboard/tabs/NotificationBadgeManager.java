/*
 * Keeps a named observable counter for each notification key, created on first use with a count of
 * zero. Views register per key with addObserver and read counts with getNotifications.
 * setNotifications stores a new count and notifies that key's observers, while updateObservers
 * sends the current count again.
 */
package com.drabenex.gamescommon.dashboard.tabs;

import org.androidannotations.annotations.EBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

@EBean
public class NotificationBadgeManager {

    /**
     * Each key's count is its own Observable, so observers only hear about the key they registered
     * for.
     */
    public class BadgeNotification extends Observable{
        private int notifications;

        public BadgeNotification(int text){
            super();
            notifications = text;

        }

        public int getNotifications(){
            return notifications;
        }

        public void setNotification(int notification) {
            notifications = notification;
            // setChanged must come first, because notifyObservers does nothing unless the object
            // is marked changed.
            setChanged();
            notifyObservers();
        }

        /**
         * Notifies observers again without changing the count.
         */
        public void updateNotification() {
            setNotification(getNotifications());
        }
    }

    private Map<String,BadgeNotification> notifications = new HashMap<String, BadgeNotification>();

    private void createObservable(String name){
        // An existing counter is kept so that its observers stay attached; a new counter starts at
        // 0.
        if(!notifications.containsKey(name)) {
            notifications.put(name, new BadgeNotification(0));
        }
    }

    public synchronized void addObserver(String key, Observer observer){
        createObservable(key);
        notifications.get(key).addObserver(observer);
    }

    public synchronized void deleteObserver(String key, Observer observer){
        if(notifications.containsKey(key)) {
            notifications.get(key).deleteObserver(observer);
        }
    }

    /**
     * Expects the key to have been created already by addObserver or setNotifications.
     */
    public synchronized int getNotifications(String key){
        return notifications.get(key).getNotifications();
    }

    public void setNotifications(String key,int notifications){
        createObservable(key);
        BadgeNotification n = this.notifications.get(key);
        n.setNotification(notifications);
    }

    public synchronized void updateObservers(String key){
        notifications.get(key).updateNotification();
    }

}
