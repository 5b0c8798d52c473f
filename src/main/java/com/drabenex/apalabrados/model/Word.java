/*
 * Describes a word formed on the board: its text, start and last positions, tile count,
 * orientation, score, primary flag and a validity that stays null until setValid is called.
 * WordValidator passes these to the dictionary lookups, and toString yields the bare text for its
 * logs.
 */
package com.drabenex.apalabrados.model;

import com.drabenex.apalabrados.WordUtils;

public class Word {

	private int origin;
	private int points;
	private boolean isPrimary;
	private int numberOfTiles;
	private int lastPosition;
	private boolean isVertical;
	private String word;
	/**
	 * Uses a boxed Boolean, so it has three states: null for not yet decided, then true or false.
	 */
	private Boolean isValid;

	/**
	 * Only the text and a zero score are set. Positions and counts stay 0, and validity stays
	 * null.
	 */
	public Word (String word) {
		this.word = word;
		points = 0;
	}

	/**
	 * Copies all fields, so the copy keeps the same validity state, including null.
	 */
	public Word (Word other) {
		this.origin = other.origin;
		this.points = other.points;
		this.isPrimary = other.isPrimary;
		this.numberOfTiles = other.numberOfTiles;
		this.lastPosition = other.lastPosition;
		this.isVertical = other.isVertical;
		this.word = other.word;
		this.isValid = other.isValid;
	}

	public int getLastPosition() {
		return lastPosition;
	}

	/**
	 * Delegates the lower-casing to WordUtils with the given language code, rather than using the
	 * default locale.
	 */
	public String getLowerCaseWord(String language) {
		return WordUtils.getLocalizedLowerCaseWord(word, language);
	}

	public int getNumberOfTiles() {
		return numberOfTiles;
	}

	public int getOrigin() {
		return origin;
	}

	public int getPoints() {
		return points;
	}

	public String getWord() {
		return word;
	}

	public boolean isPrimary() {
		return isPrimary;
	}

	public Boolean isValid() {
		return isValid;
	}

	public boolean isVertical() {
		return isVertical;
	}

	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	public void setNumberOfTiles(int numberOfTiles) {
		this.numberOfTiles = numberOfTiles;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public void setValid(Boolean isValid) {
		this.isValid = isValid;
	}

	public void setVertical(boolean isVertical) {
		this.isVertical = isVertical;
	}

	@Override
	public String toString () {
		return word;
	}
}
