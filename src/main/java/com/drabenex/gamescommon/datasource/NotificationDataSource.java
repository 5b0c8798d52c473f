/*
 * Mirrors app notifications in a local cache table through NotificationsCacheDao. It clears them
 * both from that cache and from the system tray through NotificationManager. Every public method
 * is synchronized on the instance, so cache reads and writes from different threads run one at a
 * time. Lookups and deletes are expressed as an example NotificationsCache with only the matching
 * fields set. DAO failures are caught inside each method, so callers see no exception from the
 * cache.
 */
package com.drabenex.gamescommon.datasource;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import com.drabenex.gamescommon.database.dao.NotificationsCacheDao;
import com.drabenex.gamescommon.database.entity.NotificationsCache;

import java.util.ArrayList;
import java.util.List;

public class NotificationDataSource {

    protected Context mContext;
    NotificationsCacheDao notificationsCacheDao;
    NotificationManager notificationManager;

    /**
     * Must run before any other method; both fields stay null until then.
     */
    protected void afterInject() {
        notificationsCacheDao = new NotificationsCacheDao(mContext);
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Agrega una notificacion a la cache
     *
     * @param notificationsCache Notificaciones
     */
    public synchronized void addNotification(NotificationsCache notificationsCache) {
        Log.d("Notification", notificationsCache.toString());
        try {
            NotificationsCache notificationsCache1 = new NotificationsCache();
            notificationsCache1.setNotificationId(notificationsCache.getNotificationId());
            notificationsCache1.setGameId(notificationsCache.getGameId());
            notificationsCache1.setUserId(notificationsCache.getUserId());
            notificationsCache1.setMessageId(notificationsCache.getMessageId());
            // Looks up existing rows by the notification, game, user and message ids of the
            // incoming entry.
            List<NotificationsCache> cachesFound = notificationsCacheDao.findByNull(notificationsCache.getNotificationId(), notificationsCache.getGameId(), notificationsCache.getUserId(), notificationsCache.getMessageId());
            // When rows match, only the first is merged with the incoming values and saved, so an
            // existing row is updated instead of a new one being added. Otherwise the incoming
            // object itself is stored.
            if (cachesFound != null && !cachesFound.isEmpty()) {
                NotificationsCache notificationsCacheFound = cachesFound.get(0);
                notificationsCacheFound.update(notificationsCache);
                notificationsCacheDao.update(NotificationsCache.class, notificationsCacheFound);
            } else {
                notificationsCacheDao.createOrUpdate(NotificationsCache.class, notificationsCache);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Obtiene las notificaciones del tipo indicado
     *
     * @return notificaciones
     */
    public synchronized List<NotificationsCache> getNotificationsFor(int notId) {
        List<NotificationsCache> lista;
        NotificationsCache notificationsCache = new NotificationsCache();
        notificationsCache.setNotificationId(notId);
        try {
            lista = notificationsCacheDao.findByCriteria(notificationsCache);
        } catch (Exception e) {
            // A failed query yields an empty list instead of an exception, so callers can iterate
            // the result directly.
            lista = new ArrayList<NotificationsCache>();
        }
        return lista;
    }

    /**
     * Elimina todas las notificaciones
     */
    public synchronized void removeAllNotifications() {
        // Dismisses every notification this app has shown before the cache is cleared.
        notificationManager.cancelAll();
        try {
            notificationsCacheDao.deleteAll(NotificationsCache.class);
        } catch (Exception e) {
        }
    }

    /**
     * Delete notifications by notificationId
     *
     * @param notId Type of notification
     */
    public synchronized void removeNotificationsFor(int notId) {
        // Cancels the system notification posted with this id and no tag. The cache delete then
        // matches on the notification id alone.
        notificationManager.cancel(notId);
        NotificationsCache notificationsCache = new NotificationsCache();
        notificationsCache.setNotificationId(notId);
        try {
            notificationsCacheDao.deleteByCriteria(notificationsCache);
        } catch (Exception e) {
        }
    }

    public synchronized void removeNotificationsFor(int notId, long puzzleId) {
        // The tray entry is cancelled by id alone, while the cache delete also carries the second
        // argument as the user id. For example, notId 3 and puzzleId 42 dismiss notification 3 and
        // pass a criteria object with notification id 3 and user id 42.
        notificationManager.cancel(notId);
        NotificationsCache notificationsCache = new NotificationsCache();
        notificationsCache.setNotificationId(notId);
        notificationsCache.setUserId(puzzleId);
        try {
            notificationsCacheDao.deleteByCriteria(notificationsCache);
        } catch (Exception e) {
        }
    }

    /**
     * Delete notifications by notificationId, gameId and userId
     *
     * @param notId Type of notification
     */
    public synchronized void removeNotificationsFor(Integer notId, Long gameId, Long puzzleId) {
        // As in the other overloads, only the notification id reaches NotificationManager; gameId
        // and puzzleId narrow only the cache delete.
        notificationManager.cancel(notId);
        NotificationsCache notificationsCache = new NotificationsCache();
        notificationsCache.setNotificationId(notId);
        notificationsCache.setGameId(gameId);
        notificationsCache.setUserId(puzzleId);
        try {
            notificationsCacheDao.deleteByCriteria(notificationsCache);
        } catch (Exception e) {
        }
    }

}
