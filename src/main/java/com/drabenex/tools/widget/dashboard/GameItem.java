/*
 * Holder pairing a game's prefix string with its icon and name resource ids, set once in the
 * constructor and never changed afterwards.
 */
package com.drabenex.tools.widget.dashboard;

public class GameItem {

    private String gamePrefix;
    private int iconResource;
    private int nameResource;

    public GameItem(String gamePrefix, int iconResource, int nameResource) {
        this.gamePrefix = gamePrefix;
        this.iconResource = iconResource;
        this.nameResource = nameResource;
    }

    public String getGamePrefix() {
        return gamePrefix;
    }

    public int getIconResource() {
        return iconResource;
    }

}
