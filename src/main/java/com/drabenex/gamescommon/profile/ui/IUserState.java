/*
 * Extends the populable user with what a profile screen needs about the viewed user: its id, app
 * membership, and mutable blocked and friend flags.
 */
package com.drabenex.gamescommon.profile.ui;

import com.drabenex.gamescommon.IUserPopulable;

public abstract interface IUserState extends IUserPopulable
{
  public abstract long getConsultedUserId();

  public abstract boolean isAppUser();

  public abstract boolean isBlocked();

  public abstract boolean isFriend();

  public abstract void setBlocked(boolean blocked);

  public abstract void setFriend(boolean friend);
}
