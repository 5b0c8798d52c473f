/*
 * Reads and deletes rows of the NotificationsCache table. Each public method opens the helper,
 * builds an OrmLite where clause, runs it, and closes in finally. SQL errors are logged and come
 * back as a null list or a zero count. findByNull matches all four key columns exactly, treating
 * null as IS NULL. The criteria methods filter only on the fields that are set.
 */
package com.drabenex.gamescommon.database.dao;

import android.content.Context;

import com.drabenex.gamescommon.database.CommonDatabaseHelper;
import com.drabenex.gamescommon.database.entity.NotificationsCache;
import com.drabenex.utils.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class NotificationsCacheDao extends AbstractDao<NotificationsCache> {

	public NotificationsCacheDao(Context context) {
		super(context);
	}

	/**
	 * Busca las notificaciones con exactamente esos valores (un valor null busca la columna en null).
	 */
	public List<NotificationsCache> findByNull(Integer notificationId, Long gameId, Long userId, Long messageId) {
		// Stays null when the query throws, so callers must handle null as well as an empty list.
		List<NotificationsCache> valueMatched = null;
		try {
			super.open();

			Dao<NotificationsCache, Long> dao = dbHelper.getDao(NotificationsCache.class);
			QueryBuilder<NotificationsCache, Long> queryBuilder = dao.queryBuilder();
			Where<NotificationsCache, Long> where = queryBuilder.where();
			eqOrNull(where, NotificationsCache.NOTIFICATION_ID, notificationId);
			eqOrNull(where, NotificationsCache.GAME_ID, gameId);
			eqOrNull(where, NotificationsCache.USER_ID, userId);
			eqOrNull(where, NotificationsCache.MESSAGE_ID, messageId);
			where.and(4);
			valueMatched = dao.query(queryBuilder.prepare());

		} catch (SQLException e) {
			Logger.e("NotificationsCacheDao", "ERROR EN findByNull", e);
		} finally {
			close();
		}
		return valueMatched;
	}

	public List<NotificationsCache> findByCriteria(NotificationsCache criteria) {
		List<NotificationsCache> valueMatched = null;
		try {
			super.open();

			Dao<NotificationsCache, Long> dao = dbHelper.getDao(NotificationsCache.class);
			QueryBuilder<NotificationsCache, Long> queryBuilder = dao.queryBuilder();
			// When no field is set, no query runs and null is returned rather than every row.
			if (addCriteria(queryBuilder.where(), criteria) > 0) {
				valueMatched = dao.query(queryBuilder.prepare());
			}

		} catch (SQLException e) {
			Logger.e("NotificationsCacheDao", "ERROR EN findByCriteria", e);
		} finally {
			close();
		}
		return valueMatched;
	}

	public int deleteByCriteria(NotificationsCache criteria) {
		int deletedEntries = 0;
		try {
			super.open();

			Dao<NotificationsCache, Long> dao = dbHelper.getDao(NotificationsCache.class);
			DeleteBuilder<NotificationsCache, Long> deleteBuilder = dao.deleteBuilder();
			// A criterion with no fields set deletes nothing and returns 0.
			if (addCriteria(deleteBuilder.where(), criteria) > 0) {
				deletedEntries = dao.delete(deleteBuilder.prepare());
			}

		} catch (SQLException e) {
			Logger.e("NotificationsCacheDao", "ERROR EN deleteByCriteria", e);
		} finally {
			close();
		}
		return deletedEntries;
	}

	private static void eqOrNull(Where<NotificationsCache, Long> where, String column, Object value) throws SQLException {
		// Needed because SQL "column = NULL" never matches; a null value has to be tested with IS
		// NULL.
		if (value == null) {
			where.isNull(column);
		} else {
			where.eq(column, value);
		}
	}

	/**
	 * Agrega una condicion por cada campo no nulo del criterio; devuelve cuantas agrego.
	 */
	private static int addCriteria(Where<NotificationsCache, Long> where, NotificationsCache criteria) throws SQLException {
		int fields = 0;
		// The row id counts as a criterion too, so a criterion carrying a stored row's id narrows
		// to that row.
		if (criteria.getId() != null) {
			where.eq(NotificationsCache._ID, criteria.getId());
			fields++;
		}
		if (criteria.getNotificationId() != null) {
			where.eq(NotificationsCache.NOTIFICATION_ID, criteria.getNotificationId());
			fields++;
		}
		if (criteria.getGameId() != null) {
			where.eq(NotificationsCache.GAME_ID, criteria.getGameId());
			fields++;
		}
		if (criteria.getUserId() != null) {
			where.eq(NotificationsCache.USER_ID, criteria.getUserId());
			fields++;
		}
		if (criteria.getMessageId() != null) {
			where.eq(NotificationsCache.MESSAGE_ID, criteria.getMessageId());
			fields++;
		}
		// A single clause needs no AND. With several, and(fields) combines the last fields
		// clauses: for example, gameId and userId set gives and(2).
		if (fields > 1) {
			where.and(fields);
		}
		// Zero tells both callers to skip the statement.
		return fields;
	}

	@Override
	protected CommonDatabaseHelper getDbHelper(Context context) {
		// A new helper object is built each time the base class asks for one.
		return new CommonDatabaseHelper(context);
	}

}
