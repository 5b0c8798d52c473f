/*
 * Named timing constants for game animations; AnimatePlayTask divides BADGE by three to get its
 * per-word delay.
 */
package com.drabenex.apalabrados.ui.game.enums;

public enum Duration {
	BADGE		(1500),
	RECALL		(400),
	FADE		(255),
	STAY		(100),
              INITIAL_WAIT(375);
              
	
	private Integer value;
	
	private Duration(Integer value){
		this.value=value;
	}
	
	public Integer getValue(){
		return value;
	}
	
}
