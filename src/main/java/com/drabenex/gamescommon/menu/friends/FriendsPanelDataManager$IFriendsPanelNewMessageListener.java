package com.drabenex.gamescommon.menu.friends;

public interface FriendsPanelDataManager$IFriendsPanelNewMessageListener{
	void onNewMessageReceived();
}
