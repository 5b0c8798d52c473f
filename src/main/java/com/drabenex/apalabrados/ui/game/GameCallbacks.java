/*
 * Requests a game screen makes of its host: chat, profile, settings, back-press state and starting
 * a play.
 */
package com.drabenex.apalabrados.ui.game;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

public interface GameCallbacks {

    void goToChat(UserDTO user, String gameId);

    void goToProfile(UserDTO user);

    void goToSettings();

    void obBackPressStateChanged(boolean enabled);

    void onPlay(UserDTO opponent, boolean isRematch);
}
