package com.drabenex.gamescommon.profile.ui;

public abstract interface BaseProfileFragment$Callbacks
{
  public abstract void onGoToAccount();
}
