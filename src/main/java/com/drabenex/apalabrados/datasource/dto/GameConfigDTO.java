/*
 * Holds per-game timing settings, read by Gson from "id", "turn_time" and "tolerance_time";
 * missing numeric keys stay 0.
 */
package com.drabenex.apalabrados.datasource.dto;

import com.google.gson.annotations.SerializedName;

public class GameConfigDTO {

	@SerializedName("id")
	private String id;
	@SerializedName("turn_time")
	private int turnTime;
	@SerializedName("tolerance_time")
	private int toleranceTime;

	public String getId() {
		return id;
	}

	public int getToleranceTime() {
		return toleranceTime;
	}

	public int getTurnTime() {
		return turnTime;
	}
}
