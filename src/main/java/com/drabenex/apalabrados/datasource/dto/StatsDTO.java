/*
 * Player statistics, pairing the top play, best game score and longest word with the language each
 * was achieved in. Every field starts at 0 or "", so the default instance PlayerDTO creates reads
 * as no statistics rather than nulls.
 */
package com.drabenex.apalabrados.datasource.dto;

import java.io.Serializable;

public class StatsDTO implements Serializable {

    private int top_play = 0;

    private String top_play_language = "";

    private int best_game_points = 0;

    private String best_game_language = "";

    private String longest_word = "";

    private String longest_word_language = "";

    /**
     * Exposed as getGamesResigned.
     */
    private int games_resign = 0;

    private int games_lost = 0;

    private int games_played = 0;

    private int games_won = 0;

    public StatsDTO() {
    }

    public String getBestGameLanguage() {
        return best_game_language;
    }

    public int getBestGamePoints() {
        return best_game_points;
    }

    public int getGamesLost() {
        return games_lost;
    }

    public int getGamesPlayed() {
        return games_played;
    }

    public int getGamesResigned() {
        return games_resign;
    }

    public int getGamesWon() {
        return games_won;
    }

    public String getLongestWord() {
        return longest_word;
    }

    public String getLongestWordLanguage() {
        return longest_word_language;
    }

    public int getTopPlay() {
        return top_play;
    }

    public String getTopPlayLanguage() {
        return top_play_language;
    }

}
