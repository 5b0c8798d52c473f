/*
 * Share origins, each holding a number and the event string that getShareEvent returns for
 * AnalyticsTagger's share event.
 */
package com.drabenex.apalabrados.ui.game.enums;

public enum SharingFrom {
	BUTTON(0,"share_btn"),
	AFTER_PLAY(1,"after_play"),
	CONFIRM_PLAY(2,"confirm_play"),
	DASHBOARD(3,"dashboard");
	
	
	Integer value;
	String  from;
	
	
	SharingFrom(Integer value,String from){
		this.value=value;
		this.from = from;
	}


	public String getShareEvent() {
		return from;
	}
}
