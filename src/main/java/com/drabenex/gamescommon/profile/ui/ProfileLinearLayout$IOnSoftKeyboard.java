package com.drabenex.gamescommon.profile.ui;

public abstract interface ProfileLinearLayout$IOnSoftKeyboard
{
  public abstract void onKeyboard(boolean shown);
}
