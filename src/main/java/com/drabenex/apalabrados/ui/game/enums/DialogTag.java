/*
 * Identifiers for the game screen's dialogs, each tied to a fixed tag string that getValue
 * returns.
 */
package com.drabenex.apalabrados.ui.game.enums;

public enum DialogTag {

	DICTIONARY("dictionary_dialog"),
	STOCKPILE("stock_pile_dialog"),
	GET_VALIDATOR("get_validator_dialog"),
	GET_VIDEO_VALIDATOR("get_video_validator_dialog"),
	GET_STOCKPILE("get_stock_pile_dialog"),
	GET_DICTIONARY("get_dictionary_dialog");

	private String value;
	
	private DialogTag(String value) {
		this.value=value;
	}
	
	
	public String getValue() {
		return value;
	}
	
}
