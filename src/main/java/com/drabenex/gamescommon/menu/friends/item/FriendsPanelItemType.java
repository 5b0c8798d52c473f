/*
 * Lists the kinds of friends panel rows, each flagged at construction as selectable or not.
 */
package com.drabenex.gamescommon.menu.friends.item;

public enum FriendsPanelItemType {
    CHAT(true),
    USER(true),
    SECTION(false),
    LOADING(false),
    VIEW_MORE(true),
    MESSAGE(false),
    SEARCH(true);

    private boolean selectable;

    FriendsPanelItemType(boolean selectable) {
        this.selectable = selectable;
    }
}
