/*
 * Turns a friends UserListDTO into the list sections shown by FriendsFragment. The result is
 * either one FRIENDS section holding all the users, with invite-all off, or no section at all.
 */
package com.drabenex.apalabrados.ui;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.newgame.findfriend.INewGameUserSectionConverter;
import com.drabenex.gamescommon.user.adapter.UserSection;

import java.util.ArrayList;
import java.util.List;

class FriendsSectionConverter implements INewGameUserSectionConverter<UserListDTO> {

    final FriendsFragment friendsFragment;

    FriendsSectionConverter(FriendsFragment friendsFragment) {
        this.friendsFragment = friendsFragment;
    }

    @Override
    public List<UserSection> convertSections(UserListDTO itemList) {
        ArrayList<UserSection> sections = new ArrayList<>();

        if (itemList.getList() != null) {
            List<UserDTO> users = itemList.getList();

            if (users != null && users.size() > 0) {
                UserSection userSection = new UserSection();
                userSection.setSection(FriendsPanelSection.FRIENDS);
                userSection.setShowInviteAll(false);
                userSection.setUsers(users);

                sections.add(userSection);
            }
        }

        return sections;
    }
}
