/*
 * Names the friends-panel sections, each pairing a title string resource with a header color
 * resource, read back through getTitleRes and getColorRes.
 */
package com.drabenex.gamescommon.menu.friends;

import com.drabenex.R;

public enum FriendsPanelSection {
	CHATS(R.string.chat_plural, R.color.blue_fb),
	FRIENDS(R.string.friend_plural, R.color.graySection),
	SUGGESTED(R.string.suggested, R.color.blue_fb),
	SEARCH_FRIENDS(R.string.other_plural, R.color.graySection),
    RECENT_FRIENDS(R.string.recent_searches, R.color.graySection);
	
	/**
	 * Both hold Android resource ids, not resolved text or color values.
	 */
	private final int title, color;
	
	private FriendsPanelSection(int title, int color) {
		this.title = title;
		this.color = color;
	}
	
	public int getColorRes() {
		return color;
	}
	
	public int getTitleRes() {
		return title;
	}
}
