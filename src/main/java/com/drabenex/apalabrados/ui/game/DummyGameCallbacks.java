/*
 * No-op GameCallbacks: each method ignores its call, so a screen with no host can hold this object
 * and skip null checks.
 */
package com.drabenex.apalabrados.ui.game;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

public class DummyGameCallbacks implements GameCallbacks {

    /**
     * One shared instance is enough because the object holds no state.
     */
    private static final DummyGameCallbacks INSTANCE = new DummyGameCallbacks();

    public static DummyGameCallbacks getInstance() {
        return INSTANCE;
    }

    @Override
    public void goToChat(UserDTO user, String gameId) {
    }

    @Override
    public void goToProfile(UserDTO user) {
    }

    @Override
    public void goToSettings() {
    }

    @Override
    public void obBackPressStateChanged(boolean enabled) {
    }

    @Override
    public void onPlay(UserDTO opponent, boolean isRematch) {
    }
}
