/*
 * Pairs an opponent with the last-played text and both sides' win counts; only the opponent is
 * exposed.
 */
package com.drabenex.apalabrados.datasource.dto;

import com.drabenex.apalabrados.model.Player;

public class RecentOpponentDTO {
	private Player friend;
	private String lastPlayed = "";
	private int my_wins = 0;
	private int friend_wins = 0;

	public Player getFriend() {
		return friend;
	}
}
