package com.drabenex.gamescommon.findfriend;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

import java.util.List;

/**
 * Junta la lista de amigos del juego con la de amigos de Facebook que tienen la app.
 */
public interface FriendListsMerger {

    List<UserDTO> merge(List<UserDTO> friends, List<UserDTO> facebookFriends);
}
