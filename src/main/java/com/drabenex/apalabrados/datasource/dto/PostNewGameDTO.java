/*
 * Request body for creating a game. The field names, such as smart_ready, keep the form the server
 * reads.
 */
package com.drabenex.apalabrados.datasource.dto;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

public class PostNewGameDTO
{
	String	language;
	/**
	 * Starts as an empty UserDTO, so a caller can set the opponent's id through getOpponent
	 * without creating one.
	 */
	UserDTO	opponent	= new UserDTO();
	boolean	smart_ready;
	String	type;

	public String getLanguage()
	{
		return language;
	}

	public UserDTO getOpponent()
	{
		return opponent;
	}

	public String getType()
	{
		return type;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public void setSmart_ready(boolean smart_ready)
	{
		this.smart_ready = smart_ready;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
