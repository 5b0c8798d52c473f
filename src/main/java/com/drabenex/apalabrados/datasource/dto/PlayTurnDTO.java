/*
 * Turn payload to be sent: a type string, the played tiles joined into one comma-separated string,
 * and the number of turns played.
 */
package com.drabenex.apalabrados.datasource.dto;

import android.text.TextUtils;

import com.drabenex.apalabrados.model.Tile;

public class PlayTurnDTO
{
	private String	type;
	private String	played_tiles;
	private int		turns_played;

	public int getTurnsPlayed()
	{
		return turns_played;
	}

	/**
	 * TextUtils.join uses each Tile's toString, so two tiles give "t1,t2". An empty array gives
	 * "", and a null array keeps whatever value was set before.
	 */
	public void setTiles(Tile[] tiles)
	{
		if (tiles != null)
			this.played_tiles = TextUtils.join(",", tiles);
	}

	public void setTurnsPlayed(int turns)
	{
		this.turns_played = turns;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
