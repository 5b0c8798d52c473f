/*
 * Envelope for a game list response: games, suggested opponents, tournaments, available languages,
 * app configuration, version status and counters. It has only getters, so its content is fixed
 * once it is filled.
 */
package com.drabenex.apalabrados.datasource.dto;

import com.drabenex.apalabrados.model.Tournament;
import com.drabenex.gamescommon.version.VersionManager.VersionStatusType;

import java.util.Date;
import java.util.List;

public class GenericGameListDTO {

	private List<GameDTO>		list;
	private List<PlayerDTO>		suggested_opponents;
	private List<Tournament>	tournaments;
	private List<String>		available_languages;
	private Date				last_chat_activity;
	/**
	 * This is the game-specific subclass, so per-game timings are reachable through
	 * getAppConfig().getGamesConfig().
	 */
	private ApalabradosAppConfigDTO app_config;
	private VersionStatusType		version_status;
	/**
	 * These are primitives, so an absent key reads as 0 rather than null.
	 */
	private int					unread_conversations;
	private int					coins;
	private long				count	= 0;
	/**
	 * Kept as a raw string; it is not parsed here.
	 */
	private String	time;
	private String notification_id;

	public ApalabradosAppConfigDTO getAppConfig() {
		return app_config;
	}

	public List<String> getAvailableLanguages() {
		return available_languages;
	}

	public int getCoins() {
		return coins;
	}

	public Date getLastChatActivity() {
		return last_chat_activity;
	}

	public List<GameDTO> getList() {
		return list;
	}

	public String getNotificationId() {
		return notification_id;
	}

	public List<PlayerDTO> getSuggestedOpponents() {
		return suggested_opponents;
	}

	public String getTime() {
		return time;
	}

	public List<Tournament> getTournaments() {
		return tournaments;
	}

	public int getUnreadConversations() {
		return unread_conversations;
	}

	public VersionStatusType getVersionStatus()
	{
		return version_status;
	}

}
