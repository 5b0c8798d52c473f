/*
 * Callbacks that a tab's page fragment implements to learn when its tab gains or loses selection.
 */
package com.drabenex.gamescommon.dashboard.tabs;

public interface OnTabChangedListener {
	public void onSelected();
	public void onDeselected();
}
