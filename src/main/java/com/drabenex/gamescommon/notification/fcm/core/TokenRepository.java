/*
 * Holds one push token, and isEmpty shows that no token is stored yet.
 */
package com.drabenex.gamescommon.notification.fcm.core;

public interface TokenRepository {

  void removeToken();
  boolean isEmpty();
  String getToken();
  void put(String token);
}
