/*
 * Builds the board tooltip overlay from its layout while the fragment is still added. It sizes the
 * centre and four bars from the star square's width and height, and lifts the first child by a
 * margin taken from the badge view's height. It then lays the overlay over the board container and
 * removes it on tap.
 */
package com.drabenex.apalabrados.ui.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.utils.Logger;

class GameFragmentShowBoardTooltipRunnable implements Runnable {

  public void run() {
    if (!gameFragment.isAdded()) return;
    LayoutInflater inflater =  LayoutInflater.from( gameFragment.getActivity() );
    gameFragment.tooltipView = inflater.inflate( R.layout.tooltip,  null );
    View center = gameFragment.tooltipView.findViewById( R.id.tooltip_center );
    center.getLayoutParams().width = gameFragment.widthStarSquare;
    center.getLayoutParams().height = gameFragment.heightStarSquare;

    Logger
          .i( "Game",  "Badge " + gameFragment.badgeView.getHeight() + " width " + gameFragment.widthStarSquare );
    // The margin is the badge height left after fifteen square heights: a badge 1000 high with
    // squares 60 high gives 100, so the top margin becomes -100.
    int margin =  (gameFragment.badgeView.getHeight() - (gameFragment.heightStarSquare * 15));
    RelativeLayout toolTipLayout = (RelativeLayout) gameFragment.tooltipView;
    View lastView = toolTipLayout.getChildAt(0);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lastView.getLayoutParams();
    layoutParams.topMargin =  (-margin);

    // Side bars are one square high and two wide; the top and bottom bars below are the reverse.
    for (int barId : new int[] { R.id.tooltip_bar_left,  R.id.tooltip_bar_right }) {
        View verticalBar = gameFragment.tooltipView.findViewById( barId );
        verticalBar.getLayoutParams().height = gameFragment.heightStarSquare;
        verticalBar.getLayoutParams().width = (gameFragment.widthStarSquare * 2);
    }

    for (int barId : new int[] { R.id.tooltip_bar_bottom,  R.id.tooltip_bar_top }) {
        View verticalBar = gameFragment.tooltipView.findViewById( barId );
        verticalBar.getLayoutParams().height = (gameFragment.heightStarSquare * 2);
        verticalBar.getLayoutParams().width = gameFragment.widthStarSquare;
    }

    // -1 in both directions is MATCH_PARENT, so the overlay fills the container.
    gameFragment.flexView.addView(gameFragment.tooltipView,
                            new ViewGroup.LayoutParams(-1,-1));


    View.OnClickListener listener = new View.OnClickListener() {
      public void onClick(View v) {
        gameFragment.removeToolTip();
      }
    };
    gameFragment.tooltipView.setOnClickListener(listener);
  }

  GameFragmentShowBoardTooltipRunnable(GameFragment gamefragment) {
    super();
    gameFragment = gamefragment;
  }

  final GameFragment gameFragment;
}
