package com.drabenex.apalabrados.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.drabenex.apalabrados.model.Game;

/**
 * The game's header: the status of the game (a GameStatusView among its children) that alternates
 * with a sponsor's banner when there is one.
 */
public class AdGameStatusView extends ViewFlipper {

    public AdGameStatusView(Context context) {
        super(context);
    }

    public AdGameStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGameStatusText(Game game) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof GameStatusView) {
                ((GameStatusView) getChildAt(i)).setGame(game, false);
            }
        }
    }
}
