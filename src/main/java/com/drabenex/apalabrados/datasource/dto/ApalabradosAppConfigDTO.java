/*
 * Extends the shared app configuration with a list of per-game settings, which Gson reads from the
 * "games_config" key and the getter returns as parsed.
 */
package com.drabenex.apalabrados.datasource.dto;

import com.drabenex.gamescommon.datasource.dto.AppConfigDTO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApalabradosAppConfigDTO extends AppConfigDTO {

	@SerializedName("games_config")
	private List<GameConfigDTO> gamesConfig;

	public List<GameConfigDTO> getGamesConfig() {
		return gamesConfig;
	}

}
