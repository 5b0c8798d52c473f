/*
 * Describes one game turn: its type code, points, play date, and the tiles and words played. Tiles
 * and words can be passed as arrays or parsed from delimited strings. The copy constructor makes
 * an independent deep copy.
 */
package com.drabenex.apalabrados.model;

public class Turn {

	private Tile[] playedTiles;
	private Word[] playedWords;
	private int type;
	private int points;
	private String playDate;
	
	/**
	 * Type and points start at 0, and playDate starts at null.
	 */
	public Turn() {
		this.playedTiles = null;
		this.playedWords = null;
	}
	public Turn(final int type, final Word[] words, final Tile[] tiles, final int points) {
		this.type = type;
		this.playedWords = words;
		this.playedTiles = tiles;
		this.points = points;
	}
	
	/**
	 * Each non-null Word and Tile is copied through its own copy constructor; null arrays and null
	 * elements stay null.
	 */
	public Turn(Turn other) {
		this.type = other.type;
		this.points = other.points;
		this.playDate = other.playDate;
		if (other.playedWords != null) {
			final int length = other.playedWords.length;
			this.playedWords = new Word[length];
			for (int i = 0; i < length; i++) {
				if (other.playedWords[i] != null)
				this.playedWords[i] = new Word(other.playedWords[i]);
			}
		}
		if (other.playedTiles != null) {
			final int length = other.playedTiles.length;
			this.playedTiles = new Tile[length];
			for (int i = 0; i < length; i++) {
				if (other.playedTiles[i] != null)
					this.playedTiles[i] = new Tile(other.playedTiles[i]);
			}
		}
	}
	
	public String getPlayDate() {
		return this.playDate;
	}

	public Tile[] getPlayedTiles() {
		return this.playedTiles;
	}

	public Word[] getPlayedWords() {
		return this.playedWords;
	}

	public int getPoints() {
		return this.points;
	}

	public int getType() {
		return this.type;
	}

	public void setPlayDate(final String playDate) {
		this.playDate = playDate;
	}

	/**
	 * Example: "A|12,B|13" gives two tiles at positions 12 and 13. An entry without a bar, such as
	 * "7", uses its own text as the position, and a position that is not a number throws
	 * NumberFormatException. Null or empty input keeps the previous tiles.
	 */
	public void setPlayedTiles(final String tileList) {
		if ((tileList != null) && (tileList.length() > 0)) {
			final String[] tiles = tileList.split(",");
			final int length = tiles.length;
			this.playedTiles = new Tile[length];
			for (int i = 0; i < length; ++i) {
				// Each entry is "tile|position"; without a position the first part is used
				final String[] data = tiles[i].split("\\|");
				this.playedTiles[i] = new Tile(data[0]);
				if (data.length > 1)
					this.playedTiles[i].setBoardPosition(Integer.valueOf(data[1]));
				else
					this.playedTiles[i].setBoardPosition(Integer.valueOf(data[0]));
			}
		}
	}

	public void setPlayedWords(final String wordString) {
		if (wordString != null) {
			// An empty string still yields one Word built from "", because split returns a single
			// empty element; null keeps the previous words.
			final String[] words = wordString.split("-");
			final int length = words.length;
			this.playedWords = new Word[length];
			for (int i = 0; i < length; ++i) {
				this.playedWords[i] = new Word(words[i]);
			}
		}
	}

	public void setTurnType(final int value) {
		this.type = value;
	}

	/**
	 * Maps SWAP to 6, RESIGN to 2, REJECT to 7 and PASS to 1; any other text becomes 3, and null
	 * leaves the type unchanged.
	 */
	public void setTurnType(final String value) {
		if (value != null) {
			if (value.equals("SWAP")) {
				this.type = 6;
			} else if (value.equals("RESIGN")) {
				this.type = 2;
			} else if (value.equals("REJECT")) {
				this.type = 7;
			} else if (value.equals("PASS")) {
				this.type = 1;
			} else {
				this.type = 3;
			}
		}
	}

}
