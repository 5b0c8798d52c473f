/*
 * Two share kinds; AnalyticsTagger maps GAME to share_game and anything else to share_play.
 */
package com.drabenex.apalabrados.ui.game.enums;

public enum ShareType {
	GAME(0),
	PLAY(1);
	
	Integer value;
	
	ShareType(Integer value){
		this.value=value;
	}
}
