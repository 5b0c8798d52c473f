/*
 * Represents one game tile built from a text code: a leading digit makes a number tile, "-" makes
 * a wildcard shown as a blank, and anything else becomes an upper-cased letter. Besides the
 * letter, it carries points, a drawable, a board position and flags for moved, valid and moveable,
 * and toString turns it back into a compact code.
 */
package com.drabenex.apalabrados.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Tile implements Serializable {

    public boolean isNumber;
    public boolean isWildcard;

    private String letter;
    private int points;
    private Drawable drawable = null;
    private boolean recentlyMoved;
    private boolean isValid;
    private boolean isMoveable;

    private int boardPosition;

    /**
     * The code must not be empty, because its first character is read. A number tile keeps only
     * that first digit, so "12" gives "1", while "-" gives a blank letter and "b" gives "B".
     */
    public Tile(String letter) {

        this.isNumber = Character.isDigit(letter.charAt(0));
        this.isWildcard = letter.equals("-");

        if (isNumber)
            this.letter = "" + letter.charAt(0);
        else if (isWildcard)
            this.letter = " ";
        else
            this.letter = letter.toUpperCase();

        recentlyMoved = false;
        isMoveable = false;
    }

    public Tile(String letter, int boardPosition) {
        this(letter);
        this.boardPosition = boardPosition;
    }

    /**
     * Copies every field; the new tile shares the same Drawable reference rather than a duplicate.
     */
    public Tile(Tile other) {
        this.isNumber = other.isNumber;
        this.isWildcard = other.isWildcard;
        this.letter = other.letter;
        this.points = other.points;
        this.drawable = other.drawable;
        this.recentlyMoved = other.recentlyMoved;
        this.isValid = other.isValid;
        this.isMoveable = other.isMoveable;
        this.boardPosition = other.boardPosition;
    }

    public int getBoardPosition() {
        return boardPosition;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getLetter() {
        return letter;
    }

    public int getPoints() {
        return points;
    }

    public boolean isMoveable() {
        return isMoveable;
    }

    public boolean isRecentlyMoved() {
        return recentlyMoved;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setBoardPosition(int boardPosition) {
        this.boardPosition = boardPosition;
    }

    public void setLetter(String letter) {
        // Null becomes a blank, the same letter a wildcard gets.
        this.letter = letter != null ? letter.toUpperCase() : " ";
    }

    public void setMoveable(boolean moveable) {
        isMoveable = moveable;
    }

    /**
     * A null value stores 0 points.
     */
    public void setPoints(Integer points) {
        if (points != null)
            this.points = points;
        else
            this.points = 0;
    }

    public void setRecentlyMoved(boolean recentlyMoved) {
        this.recentlyMoved = recentlyMoved;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    @Override
    public String toString() {
        // A negative position writes only the tile code. Otherwise wildcard and number tiles get a
        // "-" prefix, so A at 5 gives "A|5", 3 at 7 gives "-3|7" and a wildcard at 12 gives "-
        // |12".
        return boardPosition < 0 ? (isWildcard ? "-" : letter)
                : String.format("%s%s|%d", (isWildcard || isNumber) ? "-" : "", letter, boardPosition);
    }
}
