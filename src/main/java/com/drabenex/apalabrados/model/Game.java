/*
 * Wraps the server's GameDTO together with a Board, the language's letter scores and the player's
 * seven-slot rack. The GameDTO constructor runs init and then setUp. setUp builds the
 * LanguageDistribution, derives the numeric status, parses the comma-separated board and rack
 * strings into scored Tiles, and fills in the last turn, giving a new game an empty TurnDTO. Most
 * other methods read or write the DTO directly. evaluateBoard and its relatives ask the board for
 * the words formed by its current tiles.
 */
package com.drabenex.apalabrados.model;

import com.drabenex.apalabrados.LanguageDistribution;
import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.datasource.dto.PlayerDTO;
import com.drabenex.apalabrados.datasource.dto.TurnDTO;
import com.drabenex.apalabrados.datasource.dto.TurnStatusDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

public class Game implements Serializable {
	private GameDTO gameDTO;
	private int gameStatusId;

	private Board board;
	private LanguageDistribution letterPoints;
	private Tile[] allTiles;
	private Tile[] userTilesInRack;

	/**
	 * letterPoints stays null unless setUp runs, so getPointsForLetter and generateAllTiles need
	 * setUp first.
	 */
	public Game() {
		gameDTO = new GameDTO();
		init();
	}

	public Game(final GameDTO gameServerData) {
		// init comes first because it sets gameDTO to an empty one; the server DTO is assigned
		// after that, and setUp then parses it.
		init();
		this.gameDTO = gameServerData;
		setUp();
	}

	private void init() {
		gameDTO = new GameDTO();
		board = new Board();
		gameDTO.setOpponent(new PlayerDTO());
		// The rack always has seven slots, and an empty slot holds null.
		userTilesInRack = new Tile[7];
	}

	private void setBoardTiles(String boardTiles) {
		ArrayList<Tile> temp = new ArrayList<Tile>();
		String[] boardTilesList;
		if (boardTiles.length() > 0) {
			boardTilesList = boardTiles.split(",");
			for (String a : boardTilesList) {
				// Each comma-separated entry is text|position, and a leading '-' marks a wildcard
				// and is stripped before scoring. E.g. "A|112,-E|113" gives A at 112 and a
				// wildcard E at 113. An empty string still replaces the board's tiles with an
				// empty list.
				String[] fixa = a.split("\\|");
				Tile tile = new Tile(fixa[0].replace("-", ""), Integer.parseInt(fixa[1]));
				tile.isWildcard = fixa[0].charAt(0) == '-';
				tile.setPoints(getPointsForLetter(tile.getLetter()));
				temp.add(tile);
			}
		}

		board.setBoardTiles(temp);
	}

	private void setRackTiles(String rackTiles) {
		final Tile[] tiles = new Tile[7];
		int i = 0;

		if (rackTiles.length() > 0) {
			final String[] tiles_arr = rackTiles.split(",");
			// Only the first seven letters are used, and unused slots end up null: "A,B,C" fills
			// slots 0-2 and leaves 3-6 null.
			int min = Math.min(tiles_arr.length, 7);

			for (; i < min; i++) {
				Tile tile = new Tile(tiles_arr[i]);
				tile.setPoints(getPointsForLetter(tile.getLetter()));
				tiles[i] = tile;
			}
		}
		for (; i < 7; ++i) {
			tiles[i] = null;
		}

		setUserTilesInRack(tiles);
	}

	public boolean belongsToTournament() {
		return gameDTO.belongsToTournament();
	}

	public boolean canNudge() {
		return gameDTO.canNudge();
	}

	public void decrementTiles(int aQuantity) {
		gameDTO.setRemainingTiles(gameDTO.getRemainingTiles() - aQuantity);
	}

	/**
	 * evaluateBoard, getBeingPlayedTiles, getBeingPlayedWords and play pass true to
	 * getGeneratedWords; only evaluateLastTurn passes false.
	 */
	public TurnDTO evaluateBoard() {
		TurnDTO result = board.getGeneratedWords(getLetterDistribution(), true);
		
		return result;
	}

    public TurnDTO evaluateLastTurn() {
        TurnDTO result = board.getGeneratedWords(getLetterDistribution(), false);

        return result;
    }
	
	public Tile[] generateAllTiles() {
		// One Tile per letter key of the distribution, in the key set's iteration order.
		Set<String> total = letterPoints.getLettersMap().keySet();
		Tile[] result = new Tile[total.size()];
		int i = 0;
		
        for(String a : total) {
            Tile tile = new Tile(a);
            tile.setPoints(getPointsForLetter(a));
            result[i] = tile;
            i++;
        }
        
        return result;
	}

	public Tile[] getBeingPlayedTiles() {
		TurnDTO turn = board.getGeneratedWords(getLetterDistribution(), true);
		return turn.getPlayedTiles();
	}

	public Word[] getBeingPlayedWords() {
		TurnDTO turn = board.getGeneratedWords(getLetterDistribution(), true);
		// Turn types 5 and 4 return null instead of a word array, so callers must handle null.
		if ((turn.getType() == 5) || (turn.getType() == 4))
			return null;

		Word[] words = turn.getPlayedWords();
		return words;
	}

	public Board getBoard() {
		return board;
	}

	public int getCoins() {
		return gameDTO.getCoins();
	}

	public String getDateCreated() {
		return gameDTO.getCreated();
	}

	public String getEndedReason() {
		return gameDTO.getEndedReason();
	}
	
	public String getExpirationDate() {
		return gameDTO.getExpirationDate();
	}

	public int getFastGameRemainingTime() {
		return gameDTO.getRemainingTime();
	}

	public GameDTO getGameDTO() {
		return gameDTO;
	}

	public long getId() {
		return gameDTO.getId();
	}

	public String getLanguage() {
		return gameDTO.getLanguage();
	}

	public TurnDTO getLastTurn() {
		return gameDTO.getLastTurn();
	}

	public LanguageDistribution getLetterDistribution() {
		return letterPoints;
	}

	public PlayerDTO getOpponent() {
		return gameDTO.getOpponent();
	}

	public int getOpponentPoints() {
		return gameDTO.getOpponentScore();
	}

	public Integer getPlayerBonusCoins() {
		return gameDTO.getPlayerBonusCoins();
	}

	public Integer getPlayerWonCoins() {
		return gameDTO.getPlayerWonCoins();
	}

	public int getPointsForLetter(String aLetter) {
		// A letter missing from the distribution scores 0 instead of failing.
		Integer points = letterPoints.getScoreFor(aLetter);
		return (points == null) ? 0 : points;
	}

	public int getRemainingTiles() {
		return gameDTO.getRemainingTiles();
	}

	public Integer getScoreForBonus() {
		return gameDTO.getScoreForBonus();
	}

	public int getStatus() {
		return gameStatusId;
	}

	public String getTag() {
		return gameDTO.getTag();
	}

	public int getTurnsPassed() {
		return gameDTO.getTurnsPassed();
	}

	public int getTurnsPlayed() {
		return gameDTO.getTurnsPlayed();
	}

	public int getUserPoints()	{
		return gameDTO.getUserPoints();
	}

	public Tile[] getUserTilesInRack() {
		return userTilesInRack;
	}
	
	public boolean hasExpired () {
		// Only the exact, case-sensitive reason EXPIRED counts, unlike isFastGame, which ignores
		// case.
		return gameDTO.getEndedReason() != null && gameDTO.getEndedReason().equals("EXPIRED");
	}

	public boolean isFastGame() {
		return gameDTO.getType().compareToIgnoreCase("FAST") == 0;
	}

	public boolean isPlayerWin() {
		return gameDTO.didWin();
	}

	public boolean isPlayersTurn() {
		return gameDTO.isPlayersTurn();
	}

	public boolean isStatus(int aGameStatusId) {
		return gameStatusId == aGameStatusId;
	}

	public TurnDTO play() {
		TurnDTO dto = evaluateBoard();
		
		return dto;
	}

	public void setCanNudge(boolean canNudge) {
		gameDTO.setNudge(canNudge);
	}

	public void setCoins(int coins) {
		gameDTO.setCoins(coins);
	}

	public void setFastGameRemainingTime(int aRemainingTime) {
		gameDTO.setRemainingTime(aRemainingTime);
	}

	public void setLanguage(String aLanguage) {
		gameDTO.setLanguage(aLanguage);
	}

	public void setLastTurn(final TurnDTO turn) {
		gameDTO.setLastTurn(turn);
	}

	public void setMessageAlerts(int aMessageAlerts) {
		gameDTO.setMyMessageAlerts(aMessageAlerts);
	}

	public void setOpponentPoints(int aPoints) {
		gameDTO.setOpponentScore(aPoints);
	}

	public void setPlayerBonusCoins(Integer coins) {
		gameDTO.setPlayerBonusCoins(coins);
	}

	public void setPlayerWonCoins(Integer coins) {
		gameDTO.setPlayerWonCoins(coins);
	}

	public void setPlayersTurn(boolean aPlayersTurn) {
		gameDTO.setMyTurn(aPlayersTurn);
	}

	public void setScoreForBonus(Integer score) {
		gameDTO.setScoreForBonus(score);
	}

	public void setStatus(int aGameStatusId) {
		gameStatusId = aGameStatusId;
	}

	/**
	 * Any status not listed maps to 0. The text goes to the DTO and the code to gameStatusId,
	 * which getStatus and isStatus read; setStatus(int) changes only the code and leaves the DTO
	 * text as it was.
	 */
	public void setStatus(final String status) {
		this.gameDTO.setGameStatus(status);
		if (status.equals("RANDOM")) {
			this.gameStatusId = 5;
		} else if (status.equals("PENDING_MY_APPROVAL")) {
			this.gameStatusId = 4;
		} else if (status.equals("PENDING_FRIENDS_APPROVAL")) {
			this.gameStatusId = 3;
		} else if (status.equals("PENDING_FIRST_MOVE")) {
			this.gameStatusId = 2;
		} else if (status.equals("ENDED")) {
			this.gameStatusId = 1;
		} else {
			this.gameStatusId = 0;
		}
	}

	public void setTurnsPlayed(int turnsPlayed) {
		gameDTO.setTurnsPlayed(turnsPlayed);
	}

	public void setUp() {
		setLanguage(gameDTO.getLanguage());
		// Built before the board and rack are parsed, because both parsers score tiles through
		// getPointsForLetter.
		letterPoints = new LanguageDistribution(gameDTO.getLanguage(), gameDTO.getLanguageDistribution());
		allTiles = generateAllTiles();
		setStatus(gameDTO.getGameStatus());

		if (gameDTO.getBoardTiles() != null) {
			setBoardTiles(gameDTO.getBoardTiles());
		}
		if (gameDTO.getMyRackTiles() != null) {
			setRackTiles(gameDTO.getMyRackTiles());
		}

		final TurnDTO lastTurn = gameDTO.getLastTurn();
		if (lastTurn != null) {
			// Each setter is fed the matching string field of the same turn, so played tiles,
			// words and type are filled in from the server strings.
			lastTurn.setPlayedTiles(lastTurn.getPlayedTilesString());
			lastTurn.setPlayedWords(lastTurn.getWordsString());
			lastTurn.setTurnType(lastTurn.getTypeString());
		} else {
			gameDTO.setLastTurn(new TurnDTO()); // a new game: no turn played yet
		}
	}

	public void setUserPoints(int points) {
		gameDTO.setMyScore(points);
	}

	public void setUserTilesInRack(Tile[] userTilesInRack) {
		this.userTilesInRack = userTilesInRack;
	}

	@Override
	public String toString() {
		return String.format("Game ID:%s", gameDTO.getId());
	}

	public void updateTurn(final TurnStatusDTO dto) {
		// Applies a turn status reply to the scores, counters, coins and end state; the board and
		// rack are left untouched.
		setStatus(dto.getGameStatus());
		setUserPoints(dto.getMyScore());
		setOpponentPoints(dto.getOpponentScore());
		setTurnsPlayed(dto.getTurnsPlayed());
		setScoreForBonus(dto.getScoreForBonus());
		setPlayerBonusCoins(dto.getPlayerBonusCoins());
		setPlayerWonCoins(dto.getPlayerWonCoins());
		gameDTO.setWin(dto.isPlayerWin());
		gameDTO.setEndedReason(dto.getEndedReason());
	}
}
