/*
 * Checks how Board scores a turn, using a small Spanish letter table where C and M count 3 and A,
 * S and E count 1. Each test fills squares with put, marking tiles moveable when they are this
 * turn's and fixed when they were played before. It then reads the type, the words and the points
 * that getGeneratedWords returns.
 */
package com.drabenex.apalabrados.model;

import static org.junit.Assert.assertEquals;

import com.drabenex.apalabrados.LanguageDistribution;
import com.drabenex.apalabrados.datasource.dto.TurnDTO;

import org.junit.Test;

/** The board rules a played word rests on: the words formed, the multipliers, the score and the placement checks. */
public class BoardTest {

    /**
     * These are turn type codes as getGeneratedWords reports them: 3 for an accepted placement and
     * 5 for a refused one.
     */
    private static final int PLACED = 3;
    private static final int MISPOSITIONED = 5;

    private final LanguageDistribution spanish = new LanguageDistribution("es", "A:1,C:3,S:1,M:3,E:1");

    /**
     * Lays one tile per letter, starting at index origin and moving by step. Step 1 runs across a
     * row; step 15 runs down a column, as 113 and 128 show. Each tile replaces whatever was on its
     * square.
     */
    private static void put(Board board, String letters, int origin, int step, boolean moveable) {
        for (int i = 0; i < letters.length(); i++) {
            Tile tile = new Tile(letters.substring(i, i + 1));
            tile.setMoveable(moveable);
            board.replaceTileInPosition(origin + i * step, tile);
        }
    }

    @Test
    public void firstWordThroughTheCentreScoresItsLetters() {
        Board board = new Board();
        put(board, "CASA", 112, 1, true);

        TurnDTO turn = board.getGeneratedWords(spanish, true);

        assertEquals(PLACED, turn.getType());
        assertEquals(1, turn.getPlayedWords().length);
        assertEquals("CASA", turn.getPlayedWords()[0].getWord());
        // C counts 3 and each A and S counts 1, so CASA scores 6 because none of its squares
        // carries a multiplier.
        assertEquals(3 + 1 + 1 + 1, turn.getPoints());
    }

    @Test
    public void wordAndLetterMultipliersApplyOnlyToNewTiles() {
        Board doubleWord = new Board();
        put(doubleWord, "CASAS", 112, 1, true); // 116 doubles the word
        // CASAS covers 112 to 116, so the fifth letter lands on the word-doubling square: 7 letter
        // points doubled gives 14.
        assertEquals((3 + 1 + 1 + 1 + 1) * 2, doubleWord.getGeneratedWords(spanish, true).getPoints());

        Board board = new Board();
        put(board, "CASA", 112, 1, false); // played before: its squares count no more
        put(board, "M", 100, 1, true);     // 100 doubles the letter, above the last A
        TurnDTO turn = board.getGeneratedWords(spanish, true);

        assertEquals(PLACED, turn.getType());
        assertEquals("MA", turn.getPlayedWords()[0].getWord());
        // Only the new M's square counts: 3 doubled to 6, plus the fixed A's 1, gives 7.
        assertEquals(3 * 2 + 1, turn.getPoints());
    }

    @Test
    public void placementsOffTheCentreOrOutOfLineAreRefused() {
        Board offCentre = new Board();
        put(offCentre, "MAS", 0, 1, true);
        // Index 0 is the first corner square, so a first word there misses the centre square 112.
        assertEquals(MISPOSITIONED, offCentre.getGeneratedWords(spanish, true).getType());

        Board outOfLine = new Board();
        put(outOfLine, "CA", 112, 1, true);
        put(outOfLine, "S", 128, 1, true); // below the A: an L, not a line
        assertEquals(MISPOSITIONED, outOfLine.getGeneratedWords(spanish, true).getType());
    }
}
