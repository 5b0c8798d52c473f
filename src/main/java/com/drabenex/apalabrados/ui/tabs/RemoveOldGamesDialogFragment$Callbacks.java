package com.drabenex.apalabrados.ui.tabs;

public interface RemoveOldGamesDialogFragment$Callbacks {
    public void onRemoveOldGame(int daysOver);
}
