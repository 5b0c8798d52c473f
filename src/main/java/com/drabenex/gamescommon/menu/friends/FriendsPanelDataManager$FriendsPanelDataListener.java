package com.drabenex.gamescommon.menu.friends;

public interface FriendsPanelDataManager$FriendsPanelDataListener{
}
