/*
 * String constants for image locations read through getValue: BASE is a prefix ending in a slash,
 * the share images start with a slash, and FB_FILE does not.
 */
package com.drabenex.apalabrados.ui.game.enums;

public enum Images {
	
	BASE ("http://cdn.example/"),
	FB_FILE ("facebookSmall.png"),
	SWAP ("/share_swap.png"),
 	PASS ("/share_pass.png"),
 	WIN  ("/share_win.png"),
 	LOSE ("/share_lose.png");

	private String value;

	
	private Images(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
