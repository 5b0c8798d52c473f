package com.drabenex.gamescommon.findfriend;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.newgame.findfriend.INewGameUserSectionConverter;
import com.drabenex.gamescommon.user.adapter.UserSection;

import java.util.ArrayList;
import java.util.List;

class FriendsListFragment$FriendsSectionConverter implements INewGameUserSectionConverter<UserListDTO>{

	final FriendsListFragment fragment;
	
	//*************************************************************************************
    //  Constructors & initializers
    //*************************************************************************************
	
	FriendsListFragment$FriendsSectionConverter(FriendsListFragment friendsListFragment) {
		super();
		this.fragment = friendsListFragment;
	}

	@Override
	public List<UserSection> convertSections(UserListDTO data) {
		List<UserSection> userSections = new ArrayList<UserSection>();
        if (data.getList() != null) {
            final List<UserDTO> list = data.getList();
            if (list != null && list.size() > 0) {
                final UserSection userSection = new UserSection();
                userSection.setSection(FriendsPanelSection.FRIENDS);
                userSection.setShowInviteAll(false);
                userSection.setUsers(list);
                userSections.add(userSection);
            }
        }
        return userSections;
	}
}
