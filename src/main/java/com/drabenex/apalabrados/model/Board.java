/*
 * Holds a 15×15 word-game grid as a flat array of 225 tiles and reads words and scores from it.
 * getGeneratedWords takes the tiles placed this turn and collects the horizontal and vertical runs
 * through each accepted one. It scores each run with the square bonuses from getBoardPositionType
 * and returns a TurnDTO carrying a code. getAllPlayedWords lists the runs already fixed on the
 * board. Both scans read the tiles' moveable, recently-moved, valid and wildcard flags, and
 * getWord sets valid as a side effect. getEncodedBoard and toString render the grid as text.
 */
package com.drabenex.apalabrados.model;

import com.drabenex.apalabrados.LanguageDistribution;
import com.drabenex.apalabrados.datasource.dto.TurnDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Board implements Serializable {

    /**
     * Index is row*15 + column: 0 is the top-left square, 14 ends the first row and 112 is the
     * centre; null is an empty square.
     */
    private Tile[] boardSpaces;

    public Board() {
        boardSpaces = new Tile[225];
    }

    /**
     * A run reached from any of its tiles has the same origin and direction, so it is stored once;
     * null is ignored.
     */
    private void addWordToWords(Word word, List<Word> words) {
        if (word == null) {
            return;
        }
        for (Word boardWord : words) {
            if ((word.isVertical() == boardWord.isVertical())
                    && (word.getOrigin() == boardWord.getOrigin())) {
                return;
            }
        }
        words.add(word);
    }

    /**
     * Walks back to the first occupied square of the run through tilePos, then forward to the
     * last, and returns null for a lone tile. Every tile in the run is marked valid, which
     * getGeneratedWords relies on to accept later tiles in line.
     */
    private Word getWord(int tilePos, boolean vertical, LanguageDistribution languageDistribution, boolean onlyMoveables) {
        int step;
        int wordPos = tilePos;
        int lastPos = tilePos;
        if (vertical) {
            step = 15;
        } else {
            step = 1;
        }
        if (vertical) {
            // Vertical steps of 15 stay in the same column, so the array bounds are the only limit
            // needed.
            while (wordPos - 15 >= 0 && boardSpaces[wordPos - 15] != null) {
                wordPos -= 15;
            }
            while (lastPos % 15 == (tilePos + 15) % 15 && lastPos + 15 < 225 && boardSpaces[lastPos + 15] != null) {
                lastPos += 15;
            }
        } else {
            // Steps left only while the previous index has the same quotient by 15, so a run never
            // wraps between rows; from 47 it can reach 45 but not 44.
            while (wordPos > 0 && Math.abs((wordPos - 1) / 15) == Math.abs(wordPos / 15) && boardSpaces[wordPos - 1] != null) {
                wordPos--;
            }
            // At the last column, lastPos + 1 lies in the next row and the walk stops, so index
            // 225 is never read from 224.
            while (Math.abs(lastPos / 15) == Math.abs((lastPos + 1) / 15) && boardSpaces[lastPos + 1] != null) {
                lastPos++;
            }
        }
        if (wordPos == lastPos) {
            return null;
        }
        // Dividing by the step makes vertical runs count too: 7 to 52 gives 45 / 15 + 1 = 4 tiles.
        int numberOfTiles = ((lastPos - wordPos) / step) + 1; // Need to add 1. Ej: boardPosition 122 - 128. (128 - 122 = 6). But has 7 tiles
        int numberOfMoveables = 0;
        List<Tile> tiles = new ArrayList<>();
        for (int i = 0; i < numberOfTiles; ++i) {
            Tile t = boardSpaces[(i * step) + wordPos];
            t.setValid(true);
            // Counts tiles placed this turn (moveable or recently moved, by mode); a run with more
            // than one of them becomes primary.
            if ((onlyMoveables && t.isMoveable()) || (!onlyMoveables && t.isRecentlyMoved())) {
                numberOfMoveables++;
            }
            // Outside moveables mode, moveable tiles are left out of the run's letters and its
            // count, so only fixed tiles form the word.
            if (onlyMoveables || !t.isMoveable()) {
                tiles.add(t);
            }
        }
        Word word = getWordWithLetters(tiles, wordPos, vertical, languageDistribution, onlyMoveables);
        word.setVertical(vertical);
        word.setOrigin(wordPos);
        // The list is empty when every tile is moveable in the other mode; then no last position
        // is set.
        if (tiles.size() > 0) {
            word.setLastPosition(tiles.get(tiles.size() - 1).getBoardPosition());
        }
        // The kept count is what callers use to drop one-tile runs and to pick the longest run.
        word.setNumberOfTiles(tiles.size());
        word.setPrimary(numberOfMoveables > 1);
        return word;
    }

    /**
     * Builds the letters and sums each letter's score times its letter bonus, then multiplies the
     * sum by the product of the word bonuses. Bonuses count only on squares whose tile was placed
     * this turn. Wildcards and letters without a score add nothing. Example: letters worth 1, 3
     * and 2, with the 3 on a '2' square and one 'D' square, give (1 + 6 + 2) × 2 = 18.
     */
    private Word getWordWithLetters(List<Tile> tiles, int origin, boolean vertical, LanguageDistribution languageDistribution, boolean justMoveablesTiles) {
        int numberOfTiles = tiles.size();
        StringBuilder word = new StringBuilder();
        int points = 0;
        int wordMultiplier = 1;
        for (int i = 0; i < numberOfTiles; i++) {
            int letterMultiplier = 1;
            int position = origin + ((vertical) ? (i * 15) : i);
            String tileLetter = tiles.get(i).getLetter();
            word.append(tileLetter);
            // Equivalent to: justMoveablesTiles ? isMoveable() : isRecentlyMoved().
            if ((!justMoveablesTiles || boardSpaces[position].isMoveable()) && (justMoveablesTiles || boardSpaces[position].isRecentlyMoved())) {
                // Word bonuses stack (two 'D' squares give ×4), letter bonuses apply to this
                // letter only, and any other code gives no bonus.
                switch (getBoardPositionType(position)) {
                    case 'D':
                        wordMultiplier *= 2;
                        break;
                    case 'T':
                        wordMultiplier *= 3;
                        break;
                    case '2':
                        letterMultiplier = 2;
                        break;
                    case '3':
                        letterMultiplier = 3;
                        break;
                }
            }
            if (!boardSpaces[position].isWildcard && languageDistribution.getScoreFor(tileLetter) != null) {
                points += languageDistribution.getScoreFor(tileLetter) * letterMultiplier;
            }
        }
        Word newWord = new Word(word.toString());
        newWord.setPoints(points * wordMultiplier);
        return newWord;
    }

    /**
     * True when a non-moveable tile lies directly above, below, left or right of the tile. The
     * left and right checks are skipped in columns 0 and 14, so squares across a row end never
     * count.
     */
    private boolean hasAdjacentsTile(Tile tile) {
        int position = tile.getBoardPosition();
        Tile nextTile = getTileInPosition(position - 15);
        if ((nextTile == null) || nextTile.isMoveable()) {
            nextTile = getTileInPosition(position + 15);
            if ((nextTile == null) || nextTile.isMoveable()) {
                if ((position % 15 > 0) && (nextTile = getTileInPosition((position - 1))) != null && !nextTile.isMoveable()) {
                    return true;
                }
                if (((position % 15) < 14) && (getTileInPosition((position + 1)) != null) && ((getTileInPosition((position + 1)) == null) || !getTileInPosition((position + 1)).isMoveable())) {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Scans every occupied square in both directions with onlyMoveables false, so only fixed tiles
     * form words, and keeps runs of two or more tiles once each. With a null distribution the scan
     * is skipped and an empty list is returned.
     */
    public List<String> getAllPlayedWords(LanguageDistribution languageDistribution) {
        List<Word> words = new ArrayList<>();
        if (languageDistribution != null) {
            for (int i = 0; i < 225; i++) {
                if (boardSpaces[i] != null) {
                    Word horizontal = this.getWord(i, false, languageDistribution, false);
                    if (horizontal != null && horizontal.getNumberOfTiles() > 1) {
                        this.addWordToWords(horizontal, words);
                    }
                    Word vertical = this.getWord(i, true, languageDistribution, false);
                    if (vertical != null && vertical.getNumberOfTiles() > 1) {
                        this.addWordToWords(vertical, words);
                    }
                }
            }
        }
        List<String> playedWords = new ArrayList<>();
        for (Word word : words) {
            playedWords.add(word.getLowerCaseWord(languageDistribution.getLanguage()));
        }
        return playedWords;
    }

    /**
     * Folds the board by symmetry. The distances of the remainder and of the quotient by 15 from 7
     * are ordered so the smaller one comes second, and they index an 8×8 table; only entries with
     * the second distance no larger are reached. Example: 112 gives 0, 0 and '*'; 2 gives 7*8 + 5
     * = 61 and 'T'. 'D' and 'T' are word bonuses and '2' and '3' are letter bonuses.
     */
    public char getBoardPositionType(int boardPosition) {
        int boardRow = boardPosition % 15;
        int boardColumn = boardPosition / 15;
        int centerRow = Math.abs(boardRow - 8 + 1);
        int centerColumn = Math.abs(boardColumn - 8 + 1);
        if (centerRow > centerColumn) {
            int aux = centerRow;
            centerRow = centerColumn;
            centerColumn = aux;
        }
        char[] boardTypes = new char[]{'*', 'E', 'E', 'E', 'E', 'E', 'E', 'E',
                '-', '-', 'E', 'E', 'E', 'E', 'E', 'E',
                '-', '-', '3', 'E', 'E', 'E', 'E', 'E',
                '-', '2', '-', '-', 'E', 'E', 'E', 'E',
                'D', '-', '-', '-', '3', 'E', 'E', 'E',
                '-', '3', '-', '-', '-', '2', 'E', 'E',
                '-', '-', 'D', '-', '-', '-', '3', 'E',
                '-', '-', '-', '3', '-', 'T', '-', '-'};
        // In range, 'E' entries are never reached, so 'E' marks positions off the board.
        if (boardPosition >= 225 || boardPosition < 0) {
            return 'E';
        }
        return boardTypes[(centerColumn * 8) + centerRow];
    }

    /**
     * Returns null for an empty or off-board square and for a tile without a letter.
     */
    public String getCharInPosition(int boardPosition) {
        Tile tile = getTileInPosition(boardPosition);
        return (tile != null && tile.getLetter() != null) ? tile.getLetter() : null;
    }

    /**
     * Comma-separated letter|index pairs in index order, e.g. "A|112,B|113"; an empty board gives
     * an empty string.
     */
    public String getEncodedBoard() {
        String board = "";
        boolean firstLoop = true;
        for (int i = 0; i < 225; i++) {
            String character = getCharInPosition(i);
            if (character != null) {
                if (firstLoop) {
                    firstLoop = false;
                    board = String.format("%s|%d", character, i);
                } else {
                    board += String.format(",%s|%d", character, i);
                }
            }
        }
        return board;
    }

    /**
     * Gathers this turn's tiles (moveable in moveables mode, recently moved otherwise) and the
     * runs through each accepted tile. Returns code 4 with no tiles when none qualifies. Returns
     * code 5 with zero points when a tile is out of line, or when in moveables mode none touches
     * the centre or a fixed tile. Otherwise it returns code 3 with the summed points.
     */
    public TurnDTO getGeneratedWords(LanguageDistribution languageDistribution, boolean onlyMoveables) {
        // Clearing valid first means a later tile counts as in line only if a run built in this
        // call has marked it.
        resetTilesValidation();

        List<Word> words = new ArrayList<>();
        List<Tile> tiles = new ArrayList<>();
        boolean hasPrimary = false;

        boolean firstTurn = true;
        boolean validBoard = false;
        boolean touchingCenter = false;

        // These hold the row and column shared by the tiles so far; each becomes -1 once the tiles
        // leave it.
        int lastRow = -1;
        int lastColumn = -1;

        for (int i = 0; i < 225; i++) {
            Tile currentTile = boardSpaces[i];
            if (currentTile != null && ((onlyMoveables && currentTile.isMoveable()) || (!onlyMoveables && currentTile.isRecentlyMoved()))) {
                tiles.add(currentTile);
                int row = currentTile.getBoardPosition() / 15;
                int column = currentTile.getBoardPosition() % 15;
                // The first tile is always accepted. A later one must be marked valid and share
                // the remaining row or column. Tiles at 100, 101 and 102 keep lastRow 6 and drop
                // lastColumn at 101, while a tile past an empty square stays unmarked and sets
                // validBoard.
                if (firstTurn || (currentTile.isValid() && (row == lastRow || column == lastColumn))) {
                    if (firstTurn) {
                        firstTurn = false;
                        lastRow = currentTile.getBoardPosition() / 15;
                        lastColumn = currentTile.getBoardPosition() % 15;
                    } else {
                        if (lastRow != row) {
                            lastRow = -1;
                        }
                        if (lastColumn != column) {
                            lastColumn = -1;
                        }
                    }
                    // 112 is the centre square; touching it or a fixed neighbour satisfies the
                    // connection check used in moveables mode.
                    if (currentTile.getBoardPosition() == 112) {
                        touchingCenter = true;
                    }
                    if (!touchingCenter) {
                        touchingCenter = hasAdjacentsTile(currentTile);
                    }
                    Word word = getWord(i, false, languageDistribution, onlyMoveables);
                    if (word != null) {
                        addWordToWords(word, words);
                        hasPrimary |= word.isPrimary();
                    }
                    word = getWord(i, true, languageDistribution, onlyMoveables);
                    if (word != null) {
                        addWordToWords(word, words);
                        hasPrimary |= word.isPrimary();
                    }
                } else {
                    validBoard = true;
                }
            }
        }
        TurnDTO turnDTO;
        if ((words.size() == 0) && (tiles.size() == 0)) {
            turnDTO = new TurnDTO(4, words.toArray(new Word[words.size()]), null, 0);
        } else {
            if (validBoard || (onlyMoveables && !touchingCenter)) {
                turnDTO = new TurnDTO(5, words.toArray(new Word[words.size()]), tiles.toArray(new Tile[tiles.size()]), 0);
            } else {
                int points = 0;
                // Runs are summed separately, so a tile in both a horizontal and a vertical run
                // scores in each.
                for (Word word : words) {
                    points += word.getPoints();
                }
                // If no run holds more than one placed tile, the run with the most kept tiles
                // becomes primary; on a tie the first found stays, since only a strictly longer
                // run replaces it.
                if (!hasPrimary) {
                    Word maxWord = null;
                    for (Word word : words) {
                        if (maxWord == null && word == null) {
                            continue;
                        }

                        if (maxWord == null || (word != null && word.getNumberOfTiles() > maxWord.getNumberOfTiles())) {
                            maxWord = word;
                        }
                    }
                    if (maxWord != null) {
                        maxWord.setPrimary(true);
                    }
                }
                turnDTO = new TurnDTO(3, words.toArray(new Word[words.size()]), tiles.toArray(new Tile[tiles.size()]), points);
            }
        }
        return turnDTO;
    }

    /**
     * Returns null outside 0–224 as well as for an empty square.
     */
    public Tile getTileInPosition(int boardPosition) {
        if (boardPosition >= 0 && boardPosition < 225) {
            return boardSpaces[boardPosition];
        } else {
            return null;
        }
    }

    /**
     * Example: row 7, column 7 maps to 112.
     */
    public void replaceTileInPosition(int row, int column, Tile tile) {
        replaceTileInPosition((row * 15) + column, tile);
    }

    /**
     * Off-board positions are ignored; the tile's own position is updated to match its square, and
     * null clears the square.
     */
    public void replaceTileInPosition(int boardPosition, Tile tile) {
        if (boardPosition >= 0 && boardPosition < 225) {
            boardSpaces[boardPosition] = tile;
            if (tile != null) {
                tile.setBoardPosition(boardPosition);
            }
        }
    }

    public void resetTilesValidation() {
        for (int i = 0; i < 225; i++) {
            Tile currentTile = boardSpaces[i];
            if (currentTile != null && currentTile.isMoveable()) {
                currentTile.setValid(false);
            }
        }
    }

    /**
     * Uses each tile's stored position without changing it and leaves other squares as they are; a
     * position outside 0–224 throws ArrayIndexOutOfBoundsException.
     */
    public void setBoardTiles(ArrayList<Tile> tiles) {
        for (Tile tile : tiles) {
            boardSpaces[tile.getBoardPosition()] = tile;
        }
    }

    @Override
    public String toString() {
        // Each row starts on a new line, and each square is its letter or '-' followed by a space.
        StringBuilder boardString = new StringBuilder();
        for (int i = 0; i < 225; i++) {
            if (i % 15 == 0) {
                boardString.append("\n");
            }
            boardString.append(String.format("%s ", (boardSpaces[i] != null) ? boardSpaces[i].getLetter() : Character.valueOf('-')));
        }
        return boardString.toString();
    }

}
