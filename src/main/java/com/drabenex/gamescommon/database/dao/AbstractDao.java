/*
 * Gives each entity type one-shot database operations on top of OrmLite. Every public data method
 * calls open(), gets the OrmLite Dao for the given class from dbHelper, runs one call, and closes
 * the helper in a finally block. The helper is the only shared state. Because close() runs after
 * each operation, the next open() finds it closed and asks the subclass's getDbHelper for a new
 * one. SQL errors are logged or printed instead of thrown, so callers see a null, false or
 * unchanged result.
 */
package com.drabenex.gamescommon.database.dao;

import android.content.Context;

import com.drabenex.utils.Logger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class AbstractDao<T> {

	/**
	 * Replaced by open() whenever it is null or closed; the public methods open and close it
	 * around each operation.
	 */
	protected OrmLiteSqliteOpenHelper dbHelper;
	private Context context;

	public AbstractDao(Context context) {
		this.context = context;
	}

	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	public CreateOrUpdateStatus createOrUpdate(Class<T> cls, T object) {
		CreateOrUpdateStatus createOrUpdateStatus = null;
		try {
			open();
			@SuppressWarnings("unchecked")
			Dao<T, Object> dao = (Dao<T, Object>) dbHelper.getDao(cls);
			createOrUpdateStatus = dao.createOrUpdate(object);
		} catch (java.sql.SQLException e) {
			Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
		} finally {
			close();
		}
		
		// Null when the operation failed; otherwise OrmLite's status telling whether a row was
		// created or updated.
		return createOrUpdateStatus;
	}

	@SuppressWarnings("unchecked")
	public void createOrUpdateAllinBatchOperation(Class<T> cls, final List<T> list) throws Exception {

		try {
			open();
			final Dao<T, Object> dao = (Dao<T, Object>) dbHelper.getDao(cls);
			// All entities are written inside one callBatchTasks call with a single open and
			// close, not one per entity; SQLExceptions are logged here, and other exceptions from
			// the batch reach the caller through the throws clause.
			dao.callBatchTasks(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					for (T entity : list) {
						dao.createOrUpdate(entity);
					}
					return true;
				}
			});

		} catch (java.sql.SQLException e) {
			Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
		} finally {
			close();
		}

	}

	public boolean delete(Class<T> cls, T objeto) {
		int deleted = 0;
		try {
			open();
			@SuppressWarnings("unchecked")
			Dao<T, Object> dao = (Dao<T, Object>) dbHelper.getDao(cls);
			deleted = dao.delete(objeto);

		} catch (java.sql.SQLException e) {
			Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
		} finally {
			close();
		}

		// True only if exactly one row was removed; zero rows, or a failure that leaves deleted at
		// 0, gives false.
		return deleted == 1;
	}
	
    public boolean deleteAll(Class<T> cls) {
        int deleted = -1;
        try {
            open();
            @SuppressWarnings("unchecked")
            Dao<T, Object> dao = (Dao<T, Object>) dbHelper.getDao(cls);
            DeleteBuilder builder = dao.deleteBuilder();
            deleted = builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            close();
        }
        
        // Starts at -1, so a failure gives false, while deleting from an empty table (0 rows)
        // still gives true.
        return deleted >= 0;
    }

	@SuppressWarnings("unchecked")
	public T findById(Class<T> cls, Long id) {
		T entity = null;
		try {
			open();
			Dao<T, Long> dao = (Dao<T, Long>) dbHelper.getDao(cls);
			// OrmLite returns null when no row has this id, and a logged failure also leaves null,
			// so both give the same result.
			entity = dao.queryForId(id);
		} catch (java.sql.SQLException e) {
			Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
		} finally {
			close();
		}
		return entity;
	}

	/**
	 * Called by open() each time the helper is missing or closed, so each call supplies the helper
	 * for the next operation.
	 */
	protected abstract OrmLiteSqliteOpenHelper getDbHelper(Context context);

	public boolean insert(Class<T> cls, T objeto) {
		int inserted = 0;
		try {
			open();
			@SuppressWarnings("unchecked")
			Dao<T, Object> dao = (Dao<T, Object>) dbHelper.getDao(cls);
			inserted = dao.create(objeto);
		} catch (java.sql.SQLException e) {
			Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
		} finally {
			close();
		}
		return inserted == 1;
	}

	public void open() {
		
		if (dbHelper == null || !dbHelper.isOpen()) {

			try {
				dbHelper = getDbHelper(context);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	public void update(Class<T> cls, T objeto) {
		try {
			open();
			@SuppressWarnings("unchecked")
			Dao<T, Object> dao = (Dao<T, Object>) dbHelper.getDao(cls);
			dao.update(objeto);
		} catch (java.sql.SQLException e) {
			Logger.e("AbstractDao", "ERROR IN ABSTRACTDAO", e);
		} finally {
			close();
		}
	}

}
