/*
 * Click handler bound to one game and its item view. It hides the game options, plays the button
 * click sound, copies the view's fast-game remaining time onto the game and then asks the callback
 * to start it.
 */
package com.drabenex.apalabrados.ui;

import android.view.View;

import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.views.GameItemView;
import com.drabenex.apalabrados.views.GameOptionViewHelper;

class  DashboardFragmentStartGameClickListener implements View.OnClickListener {
    final DashboardFragment fragment;
    final GameDTO gameStart;
    final GameItemView gameItem;

    DashboardFragmentStartGameClickListener(DashboardFragment fragment, GameDTO gameDTO, GameItemView gameItemView) {
        this.fragment = fragment;
        this.gameStart = gameDTO;
        this.gameItem = gameItemView;
    }

    @Override
    public void onClick(View v) {
        GameOptionViewHelper.hideOptions();
        fragment.mSoundPlayer.playButtonClick();
        // The DTO is changed in place, so the callback receives the remaining time read at the
        // moment of the click.
        this.gameStart.setRemainingTime(this.gameItem.getFastGameRemainingTime());
        fragment.mCallbacks.onStartGame(this.gameStart);
    }
}
