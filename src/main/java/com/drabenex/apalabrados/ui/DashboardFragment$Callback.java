package com.drabenex.apalabrados.ui;

import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.datasource.dto.GenericGameListDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

public interface DashboardFragment$Callback {
        public void fireResignGame(final GameDTO game);
        public void onStartGame(GameDTO gameDTO);
        public void onSelectgame(GameDTO gameDTO);
        public void onPlay(final UserDTO opponent, final boolean direct);
        public void onNewGame(int numberOfGame);
        public void onOpenOptionsMenu();
        public void nudgeGame(long id);
        public void openChat(final UserDTO opponent, String tab);
        public void onProfileSelected(UserDTO user);
        public void onLoadedGameList(GenericGameListDTO gameList);
        public void fireRejectGame(final GameDTO game);
        public void onShowSkinDialog();
    }
