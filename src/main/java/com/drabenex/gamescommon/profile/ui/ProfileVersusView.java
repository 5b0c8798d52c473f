/*
 * Versus section that compares the user's wins with an opponent's on an animated progress bar. Its
 * views are bound by ProfileVersusView_ after inflation. setWinsAndLoses swaps the total labels
 * for the won and lost labels, and restarts the bar only when the numbers differ from the last
 * call.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.tools.widget.ProfileProgressBar;

public class ProfileVersusView extends RelativeLayout
{
  protected View containerProgressVersus;
  /**
   * True until the first setWinsAndLoses call, so that call always animates even when both counts
   * are 0, which are the default values of the stored fields.
   */
  private boolean firstLoad = true;
  private int myWins;
  private int opponentWins;
  protected TextView totalText;
  protected TextView totalValue;
  protected ProfileProgressBar versusProgressBar;
  protected TextView versusSectionTitle;
  protected TextView youLostText;
  protected TextView youWonText;

  public ProfileVersusView(Context context)
  {
    super(context);
  }

  public ProfileVersusView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ProfileVersusView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public void setSectionBackground(int resId)
  {
    this.versusSectionTitle.setBackgroundResource(resId);
  }

  public void setSectionText(int resId)
  {
    this.versusSectionTitle.setText(getContext().getString(resId));
  }

  public void setWinsAndLoses(int myWins, int opponentWins)
  {
    this.totalText.setVisibility(8);
    this.youWonText.setVisibility(0);
    this.youLostText.setVisibility(0);
    this.totalValue.setVisibility(8);
    // Visibility is set on every call, but the bar is reset only when the data changes: calling
    // with (3, 5) twice animates once, and then (4, 5) animates again. A running animation is
    // cancelled first so the new counts start from a clean state.
    if ((this.firstLoad) || (this.myWins != myWins) || (this.opponentWins != opponentWins))
    {
      if (this.versusProgressBar.isInAnimation())
        this.versusProgressBar.cancelAnimation();
      this.firstLoad = false;
      this.myWins = myWins;
      this.opponentWins = opponentWins;
      setVisibility(0);
      Resources resources = getContext().getResources();
      this.containerProgressVersus.setContentDescription(resources.getString(R.string.you_won) + " " + myWins + ". " + resources.getString(R.string.you_lost) + ". " + opponentWins);
      this.versusProgressBar.setWins(myWins);
      this.versusProgressBar.setLoses(opponentWins);
      this.versusProgressBar.startAnimation();
    }
  }
}
