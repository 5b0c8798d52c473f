/*
 * Snapshot of one game: scores, turn flag, rack and board tile strings, opponent, last turn and
 * extras. getStatus turns the textual game_status into a small integer code. getStateComparator
 * ranks games by that code and by whose turn it is, so a list sorted with it shows games awaiting
 * the player first and ended games last. Setters let callers update scores, turn, status and
 * result in place.
 */
package com.drabenex.apalabrados.datasource.dto;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class GameDTO implements Serializable {

    private int coins;
    private String created;
    private long id;
    private PlayerDTO opponent;
    private int opponent_score;
    private String type;
    private String language;
    private String game_status;
    private String expiration_date;
    private boolean my_turn;
    private int remaining_time;
    private TurnDTO last_turn;
    private int my_score;
    private int turns_passed;
    private String tag;
    private String board_tiles;
    private int remaining_tiles;
    private int my_message_alerts;
    private String lang_distribution;
    private int turns_played;
    private String placed_rack_board_tiles;
    private String my_rack_tiles;
    private boolean nudge;
    private boolean win;
    private String dictionary_version;
    private String ended_reason;
    /**
     * These three are boxed, so a missing value stays null rather than 0, and callers must check
     * before unboxing.
     */
    private Integer player_bonus_coins;
    private Integer score_for_bonus;
    private Integer player_won_coins;
    private boolean chat_enable = true;
    /**
     * Null means the game is not part of a tournament; belongsToTournament tests only this.
     */
    private Integer tournament_id;
    private List<ExtraInfoDTO> extras;

    public GameDTO() {
        // Gson uses this no-arg constructor, so tag stays "" rather than null when the payload
        // omits it.
        tag = "";
    }

    /**
     * Each call builds a new comparator. compare subtracts ranks between 0 and 4, so the
     * difference cannot overflow.
     */
    public static Comparator<GameDTO> getStateComparator() {
        return new Comparator<GameDTO>() {
            @Override
            public int compare(GameDTO g1, GameDTO g2) {
                return gameValue(g1) - gameValue(g2);
            }

            // Ranks are 0 for the player's turn, 1 for waiting on the opponent, 2 for a friend's
            // pending approval when it is not the player's turn, 3 for random-match games and 4
            // for ended games. For example, an ended game against one on the player's turn gives 4
            // - 0 = 4, so the ended game sorts after.
            public int gameValue(GameDTO game) {
                int value;

                switch (game.getStatus()) {
                    case 1: // ENDED games
                        value = 4;
                        break;
                    case 5: // Random Match games
                        value = 3;
                        break;
                    default: // All other games
                        // Turn ownership outranks the other states here, so a pending first move
                        // or pending approval on the player's turn still ranks 0.
                        if (game.isPlayersTurn()) {
                            value = 0;
                        } else {
                            if (game.getStatus() == 3) {
                                value = 2;
                            } else {
                                value = 1;
                            }
                        }
                }

                return value;
            }
        };
    }

    public boolean belongsToTournament() {
        return tournament_id != null;
    }

    public boolean canNudge() {
        return nudge;
    }

    public boolean didWin() {
        return win;
    }

    public String getBoardTiles() {
        return board_tiles;
    }

    public int getCoins() {
        return coins;
    }

    public String getCreated() {
        return created;
    }

    public String getDictionaryVersion() {
        return dictionary_version;
    }

    public String getEndedReason() {
        return ended_reason;
    }

    public String getExpirationDate() {
        return expiration_date;
    }

    public List<ExtraInfoDTO> getExtras() {
        return extras;
    }

    public String getGameStatus() {
        return game_status;
    }

    public long getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getLanguageDistribution() {
        return lang_distribution;
    }

    public TurnDTO getLastTurn() {
        return last_turn;
    }

    public String getMyRackTiles() {
        return my_rack_tiles;
    }

    public PlayerDTO getOpponent() {
        return opponent;
    }

    public int getOpponentScore() {
        return opponent_score;
    }

    public String getPlacedRackBoardTiles() {
        return placed_rack_board_tiles;
    }

    public Integer getPlayerBonusCoins() {
        return player_bonus_coins;
    }

    public Integer getPlayerWonCoins() {
        return player_won_coins;
    }

    public int getRemainingTiles() {
        return remaining_tiles;
    }

    public int getRemainingTime() {
        return remaining_time;
    }

    public Integer getScoreForBonus() {
        return score_for_bonus;
    }

    /**
     * Matching is exact and case-sensitive: "RANDOM" maps to 5 and "ENDED" to 1, and any other
     * string maps to 0. getStateComparator depends on these codes.
     */
    public int getStatus() {
        int status;

        if (game_status.equals("RANDOM")) {
            status = 5;
        } else if (game_status.equals("PENDING_MY_APPROVAL")) {
            status = 4;
        } else if (game_status.equals("PENDING_FRIENDS_APPROVAL")) {
            status = 3;
        } else if (game_status.equals("PENDING_FIRST_MOVE")) {
            status = 2;
        } else if (game_status.equals("ENDED")) {
            status = 1;
        } else {
            status = 0;
        }

        return status;
    }

    public String getTag() {
        return tag;
    }

    public int getTurnsPassed() {
        return turns_passed;
    }

    public int getTurnsPlayed() {
        return turns_played;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns my_score, the same value that setMyScore writes.
     */
    public int getUserPoints() {
        return my_score;
    }

    public boolean isPlayersTurn() {
        return my_turn;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setEndedReason(String reason) {
        this.ended_reason = reason;
    }

    public void setGameStatus(String game_status) {
        this.game_status = game_status;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastTurn(TurnDTO turn) {
        this.last_turn = turn;
    }

    public void setMyMessageAlerts(int messages) {
        this.my_message_alerts = messages;
    }

    public void setMyScore(int myScore) {
        this.my_score = myScore;
    }

    public void setMyTurn(boolean my_turn) {
        this.my_turn = my_turn;
    }

    public void setNudge(boolean nudge) {
        this.nudge = nudge;
    }

    public void setOpponent(PlayerDTO opponent) {
        this.opponent = opponent;
    }

    public void setOpponentScore(int opponentScore) {
        this.opponent_score = opponentScore;
    }

    public void setPlayerBonusCoins(Integer playerBonusCoins) {
        this.player_bonus_coins = playerBonusCoins;
    }

    public void setPlayerWonCoins(Integer playerWonCoins) {
        this.player_won_coins = playerWonCoins;
    }

    public void setRemainingTiles(int remainingTiles) {
        this.remaining_tiles = remainingTiles;
    }

    public void setRemainingTime(int remainingTime) {
        this.remaining_time = remainingTime;
    }

    public void setScoreForBonus(Integer scoreForBonus) {
        this.score_for_bonus = scoreForBonus;
    }

    public void setTurnsPlayed(int turn) {
        this.turns_played = turn;
    }

    public void setWin(boolean win) {
        this.win = win;
    }

}
