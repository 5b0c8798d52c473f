/*
 * Result of a submitted turn: new game status, both scores, end reason, coin bonus and winnings,
 * replacement tiles as one string, turns played, and ad and win flags. It is read-only through
 * getters. Unlike GameDTO, its coin fields are primitive ints, so a missing value reads as 0
 * rather than null.
 */
package com.drabenex.apalabrados.datasource.dto;

public class TurnStatusDTO
{

	private String	game_status;
	private int		my_score;
	private int		opponent_score;
	private String	ended_reason;
	private int		player_bonus_coins;
	private int		score_for_bonus;
	private String	replacement_tiles;
	private int		turns_played;
	private boolean	ad;
	private boolean	win;
	private int		player_won_coins;

	public String getEndedReason()
	{
		return ended_reason;
	}

	public String getGameStatus()
	{
		return game_status;
	}

	public int getMyScore()
	{
		return my_score;
	}

	public int getOpponentScore()
	{
		return opponent_score;
	}

	public int getPlayerBonusCoins()
	{
		return player_bonus_coins;
	}

	public int getPlayerWonCoins()
	{
		return player_won_coins;
	}

	public String getReplacementTiles()
	{
		return replacement_tiles;
	}

	public int getScoreForBonus()
	{
		return score_for_bonus;
	}

	public int getTurnsPlayed()
	{
		return turns_played;
	}

	public boolean isAd()
	{
		return ad;
	}

	public boolean isPlayerWin()
	{
		return win;
	}

}
