/*
 * Caches stock pile snapshots keyed by game and turn. findStockPileCacheByCriteria is a query by
 * example: each non-null field of the probe becomes an equality clause, and the clauses are joined
 * with AND. cleanCache keeps only the listed games, createOrUpdate passes to AbstractDao, and
 * removeCache empties the table. Each method opens and closes the helper around its work, and it
 * logs SQL errors instead of throwing them.
 */
package com.drabenex.apalabrados.database.dao;

import android.content.Context;

import com.drabenex.apalabrados.database.ApalabradosDatabaseHelper;
import com.drabenex.apalabrados.database.entity.StockPileCache;
import com.drabenex.gamescommon.database.dao.AbstractDao;
import com.drabenex.utils.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class StockPileCacheDao extends AbstractDao<StockPileCache> {

	public StockPileCacheDao(Context context) {
		super(context);
	}

	/**
	 * Returns null when the probe has no non-null field or when a SQLException occurs. For
	 * example, a probe with gameId 7 and gameTurn 3 queries gameId = 7 AND gameTurn = 3.
	 */
	public List<StockPileCache> findStockPileCacheByCriteria(
			StockPileCache stockPileCache) {
		List<StockPileCache> valueMatched = null;
		try {
			super.open();

			Dao<StockPileCache, String> dao = dbHelper.getDao(StockPileCache.class);
			QueryBuilder<StockPileCache, String> queryBuilder = dao.queryBuilder();
			Where<StockPileCache, String> where = queryBuilder.where();
			int fields = 0;

			if (stockPileCache.getId() != null) {
				where.eq(StockPileCache._ID, stockPileCache.getId());
				fields++;
			}

			if (stockPileCache.getGameId() != null) {
				where.eq(StockPileCache.GAME_ID, stockPileCache.getGameId());
				fields++;
			}
			if (stockPileCache.getGameTurn() != null) {
				where.eq(StockPileCache.GAME_TURN,
						stockPileCache.getGameTurn());
				fields++;
			}

			if (stockPileCache.getStockPile() != null) {
				where.eq(StockPileCache.STOCK_PILE,
						stockPileCache.getStockPile());
				fields++;
			}

			// With no criteria no query is run, so the method returns null instead of the whole
			// table.
			if (fields > 0) {
				if (fields > 1) {
					where.and(fields);
				}
				PreparedQuery<StockPileCache> preparedQuery = queryBuilder
						.prepare();
				valueMatched = dao.query(preparedQuery);
			}

		} catch (SQLException e) {
			Logger.e("StockPileCacheDao",
					"ERROR EN findStockPileCacheByLanguage", e);
		} finally {
			close();
		}
		return valueMatched;
	}

	/**
	 * Each id adds gameId <> id, and all of them are joined with AND, so a row is deleted only
	 * when its game matches none of the ids. For [4, 9] the rows for games 4 and 9 survive and all
	 * others go. A null or empty array returns 0 without touching the table, and a SQLException
	 * also yields 0.
	 */
	public int cleanCache(Long[] gameIds) {
		int deletedEntries = 0;
		if (gameIds == null || gameIds.length == 0) {
			return 0;
		}

		try {
			super.open();

			Dao<StockPileCache, String> dao = dbHelper.getDao(StockPileCache.class);
			DeleteBuilder<StockPileCache, String> deleteBuilder = dao.deleteBuilder();
			Where<StockPileCache, String> where = deleteBuilder.where();

			for (Long id : gameIds) {
				where.ne(StockPileCache.GAME_ID, id);
			}

			if (gameIds.length > 1) {
				where.and(gameIds.length);
			}

			PreparedDelete<StockPileCache> preparedDelete = deleteBuilder
					.prepare();
			deletedEntries = dao.delete(preparedDelete);

		} catch (SQLException e) {
			Logger.e("StockPileCacheDao", "ERROR EN cleanCache", e);
		} finally {
			close();
		}

		return deletedEntries;
	}

	public void createOrUpdate(StockPileCache valueToCreate) {
		super.createOrUpdate(StockPileCache.class, valueToCreate);
	}

	/**
	 * clearTable deletes every row but keeps the table and its schema.
	 */
	public void removeCache() {
		try {
			super.open();
			ConnectionSource conn = dbHelper.getConnectionSource();
			TableUtils.clearTable(conn, StockPileCache.class);
		} catch (SQLException e) {
			Logger.e("StockPileCacheDao", "ERROR eliminando todo el cache", e);
		} finally {
			close();
		}
	}

	@Override
	protected ApalabradosDatabaseHelper getDbHelper(Context context) {
		return new ApalabradosDatabaseHelper(context);
	}

}
