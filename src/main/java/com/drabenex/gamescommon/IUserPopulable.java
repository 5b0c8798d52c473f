/*
 * Serializable basic user identity: id, name, Facebook id, photo URL and picture visibility.
 */
package com.drabenex.gamescommon;

import java.io.Serializable;

public interface IUserPopulable extends Serializable {

  Long getId();

  String getName();

  String getFacebookId();

  String getPhotoUrl();

  boolean isFbShowPicture();
}
