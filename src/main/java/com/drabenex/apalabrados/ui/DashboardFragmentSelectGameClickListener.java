/*
 * Click handler bound to one game: it hides any open game options through GameOptionViewHelper,
 * then passes that game to the fragment callback's onSelectgame.
 */
package com.drabenex.apalabrados.ui;

import android.view.View;

import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.views.GameOptionViewHelper;

class  DashboardFragmentSelectGameClickListener implements View.OnClickListener {
    final DashboardFragment fragment;
    final GameDTO game;

    DashboardFragmentSelectGameClickListener(DashboardFragment fragment, GameDTO gameDTO) {
        this.fragment = fragment;
        this.game = gameDTO;
    }

    @Override
    public void onClick(View v) {
        GameOptionViewHelper.hideOptions();
        fragment.mCallbacks.onSelectgame(this.game);
    }
}
