/*
 * Record of one turn, holding both the wire strings (type, words, played_tiles) and their parsed
 * forms (typeId and the Tile and Word arrays). The string setters parse text into arrays and map
 * type names to numeric ids, and the int setTurnType maps ids back to names. The parsed arrays are
 * transient, so Java serialization drops them and they are null after deserialization until set
 * again.
 */
package com.drabenex.apalabrados.datasource.dto;

import com.drabenex.apalabrados.model.Tile;
import com.drabenex.apalabrados.model.Word;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TurnDTO implements Serializable
{

	private int					typeId;
	private String				type;
	private String				words;
	private String				played_tiles;
	private int					turn_points;
	private String				play_date;
	private transient Tile[]	playedTiles			= null;
	private transient Word[]	playedWords			= null;

	public TurnDTO()
	{
	}

	/**
	 * Only the parsed forms and points are set here; type and played_tiles stay null, so
	 * getTypeString and getPlayedTilesString return null for turns built this way.
	 */
	public TurnDTO(int turnType, Word[] playedWords, Tile[] playedTiles, int Points)
	{
		this.typeId = turnType;
		this.playedWords = playedWords;
		this.playedTiles = playedTiles;
		this.turn_points = Points;
	}

	public String getPlayDate()
	{
		return play_date;
	}

	public Tile[] getPlayedTiles()
	{
		return playedTiles;
	}

	public String getPlayedTilesString()
	{
		return played_tiles;
	}

	public Word[] getPlayedWords()
	{
		return playedWords;
	}

	/**
	 * Lower-cases with Locale.US so the result does not change with the device locale; a null
	 * array gives an empty list.
	 */
	public List<String> getPlayedWordsList()
	{
		List<String> playedWords = new ArrayList<String>();
		if (this.playedWords != null)
		{
			for (Word word : this.playedWords)
			{
				playedWords.add(word.getWord().toLowerCase(Locale.US));
			}
		}
		return playedWords;
	}

	public int getPoints()
	{
		return turn_points;
	}

	public int getType()
	{
		return typeId;
	}

	public String getTypeString()
	{
		return type;
	}

	public String getWordsString()
	{
		return words;
	}

	/**
	 * For example, "A|112,B|113" yields tile A at 112 and tile B at 113. Positions must be
	 * numeric, or Integer.valueOf throws NumberFormatException. A null or empty input keeps the
	 * previous array, and the played_tiles string itself is not updated.
	 */
	public void setPlayedTiles(String playedTiles)
	{
		if (playedTiles != null && playedTiles.length() > 0)
		{
			// Each tile is "letter|position"; a lone value is used for both
			String[] tilesStr = playedTiles.split(",");
			int tileCount = tilesStr.length;
			this.playedTiles = new Tile[tileCount];
			for (int i = 0; i < tileCount; i++)
			{
				String[] tileAttribs = tilesStr[i].split("\\|");
				this.playedTiles[i] = new Tile(tileAttribs[0]);
				if (tileAttribs.length > 1)
				{
					this.playedTiles[i].setBoardPosition(Integer.valueOf(tileAttribs[1]));
				}
				else
				{
					this.playedTiles[i].setBoardPosition(Integer.valueOf(tileAttribs[0]));
				}
			}
		}
	}

	/**
	 * Splits on "-", so "CASA-SOL" yields two Words. An empty string yields one Word with empty
	 * text, null keeps the previous array, and the words string is not updated.
	 */
	public void setPlayedWords(String playedWords)
	{
		if (playedWords != null)
		{
			String[] playedWordsStr = playedWords.split("-");
			int wordCount = playedWordsStr.length;
			this.playedWords = new Word[wordCount];
			for (int i = 0; i < wordCount; i++)
			{
				this.playedWords[i] = new Word(playedWordsStr[i]);
			}
		}
	}

	/**
	 * Ids 1, 2, 5, 6 and 7 have their own names; any other id, including 3, becomes "OK".
	 */
	public void setTurnType(int turnType)
	{
		typeId = turnType;

		switch (turnType)
		{
		case 1:
			type = "PASS";
			break;

		case 2:
			type = "RESIGN";
			break;

		case 5:
			type = "TILE_MISPOSITIONED";
			break;

		case 6:
			type = "SWAP";
			break;

		case 7:
			type = "REJECT";
			break;

		default:
			type = "OK";
			break;
		}
	}

	/**
	 * Inverse of the int overload, with case-sensitive names: any unlisted name, such as "OK",
	 * maps to 3 and is stored as given, and null changes nothing. An int id of 4 becomes "OK" and
	 * maps back to 3, not 4.
	 */
	public void setTurnType(String turnType)
	{
		if (turnType != null)
		{
			if (turnType.equals("SWAP"))
			{
				typeId = 6;
			}
			else if (turnType.equals("RESIGN"))
			{
				typeId = 2;
			}
			else if (turnType.equals("REJECT"))
			{
				typeId = 7;
			}
			else if (turnType.equals("PASS"))
			{
				typeId = 1;
			}
			else if (turnType.equals("TILE_MISPOSITIONED"))
			{
				typeId = 5;
			}
			else
			{
				typeId = 3;
			}

			type = turnType;
		}
	}

}
