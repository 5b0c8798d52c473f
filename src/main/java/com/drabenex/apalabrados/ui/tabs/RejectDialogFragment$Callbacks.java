package com.drabenex.apalabrados.ui.tabs;

import com.drabenex.apalabrados.datasource.dto.GameDTO;

public interface RejectDialogFragment$Callbacks{
		public void onAcceptGame(GameDTO game);
		
		public void onRejectGame(GameDTO game);
	}
