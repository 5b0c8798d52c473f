/*
 * ORMLite entity for the StockPileCache table. It caches, for each game and turn, a stock pile
 * stored as JSON text. The constructor serializes an ExtraStockPileDTO with Gson using a Map of
 * String to Integer type. getStockPile parses that text back and wraps the map in a new DTO on
 * every call. The game id and turn together form a unique combination, so each game and turn pair
 * has at most one row.
 */
package com.drabenex.apalabrados.database.entity;

import android.text.TextUtils;

import com.drabenex.apalabrados.datasource.dto.ExtraStockPileDTO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Type;
import java.util.Map;

@DatabaseTable(tableName = "StockPileCache")
public class StockPileCache {

	public static final String _ID = "_id";
	public static final String GAME_ID = "gameId";
	public static final String GAME_TURN = "gameTurn";
	public static final String STOCK_PILE = "stockPile";

	@DatabaseField(columnName = _ID, generatedId = true)
	private Long id;

	/**
	 * uniqueCombo with gameTurn allows many turns per game but only one row per game and turn
	 * pair.
	 */
	@DatabaseField(canBeNull = false, columnName = GAME_ID, uniqueCombo = true)
	private Long gameId;

	@DatabaseField(canBeNull = false, columnName = GAME_TURN, uniqueCombo = true)
	private Integer gameTurn;

	@DatabaseField(canBeNull = false, columnName = STOCK_PILE)
	private String stockPile;

	public StockPileCache() {
		// Needed by the ORM lite
	}

	/**
	 * A null stockPile leaves the JSON field null, while a non-null one is written through the Map
	 * of String to Integer type token.
	 */
	public StockPileCache(long gameId, int gameTurn,
			ExtraStockPileDTO stockPile) {
		this.gameId = Long.valueOf(gameId);
		this.gameTurn = Integer.valueOf(gameTurn);

		if (stockPile != null) {
			Gson gson = new Gson();
			Type extraStockPileType = new TypeToken<Map<String, Integer>>() {
			}.getType();
			this.stockPile = gson.toJson(stockPile, extraStockPileType);
		} else {
			this.stockPile = null;
		}
	}

	public Long getGameId() {
		return gameId;
	}

	public Integer getGameTurn() {
		return gameTurn;
	}

	public Long getId() {
		return id;
	}

	/**
	 * Returns null when the stored text is null or empty. Otherwise each call builds a fresh DTO,
	 * so changes to the returned object are not stored back into this entity.
	 */
	public ExtraStockPileDTO getStockPile() {
		ExtraStockPileDTO extraStockPileDTO = null;

		if (!TextUtils.isEmpty(stockPile)) {
			Gson gson = new Gson();
			Type extraStockPileType = new TypeToken<Map<String, Integer>>() {
			}.getType();
			Map<String, Integer> map = gson.fromJson(stockPile,
					extraStockPileType);
			extraStockPileDTO = new ExtraStockPileDTO(map);
		}
		return extraStockPileDTO;
	}

	@Override
	public String toString() {
		return "StockPileCache [id = " + id + ", gameId = " + gameId
				+ ", gameTurn = " + gameTurn + ", stockPile = " + stockPile
				+ "]";
	}
}
