package com.drabenex.apalabrados.ui.tabs;

import com.drabenex.apalabrados.datasource.dto.GameDTO;

public interface ResignDialogFragment$Callbacks {
    public void onFireResignGame(GameDTO gameDTO);
}
