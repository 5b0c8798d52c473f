/*
 * Holds a player's record figures: best single play, best game and longest word, each with its
 * language, plus counts of games resigned, lost, played and won. Player fills it field by field
 * from its JSON and reads the values back through these getters.
 */
package com.drabenex.apalabrados.model;

public class Stats {
	/**
	 * Counts start at -1 and text at "", so a value the server never sent reads as -1 or an empty
	 * string rather than 0.
	 */
	int top_play = -1;
	String top_play_language = "";
	int best_game_points = -1;
	String best_game_language = "";
	String longest_word = "";
	String longest_word_language = "";
	int games_resign = -1;
	int games_lost = -1;
	int games_played = -1;
	int games_won = -1;
	
	public String getBestGameLanguage() {
		return best_game_language;
	}
	
	public int getBestGamePoints() {
		return best_game_points;
	}
	
	public int getGamesLost() {
		return games_lost;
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
	
	/**
	 * Each setter stores its argument as given, with no range or null check.
	 */
	public void setBestGameLanguage(String language) {
		best_game_language = language;
	}

	public void setBestGamePoints(int points) {
		best_game_points = points;
	}
	
	public void setGamesLost(int games_lost) {
		this.games_lost = games_lost;
	}

	public void setGamesPlayed(int games_played) {
		this.games_played = games_played;
	}
	
	public void setGamesResign(int games_resign) {
		this.games_resign = games_resign;
	}
	
	public void setGamesWon(int games_won) {
		this.games_won = games_won;
	}
	
	public void setLongestWord(String word) {
		longest_word = word;
	}
	
	public void setLongestWordLanguage(String language) {
		longest_word_language = language;
	}
	
	public void setTopPlay(int value) {
		top_play = value;
	}
	
	public void setTopPlayLanguage(String language) {
		top_play_language = language;
	}
}
