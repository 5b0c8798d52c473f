package com.drabenex.gamescommon.findfriend;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.newgame.findfriend.INewGameUserSectionConverter;
import com.drabenex.gamescommon.user.adapter.UserSection;

import java.util.ArrayList;
import java.util.List;

class FriendsListFragment$RecentFriendsSectionConverter implements INewGameUserSectionConverter<UserListDTO> {

	final FriendsListFragment fragment;

	FriendsListFragment$RecentFriendsSectionConverter(FriendsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public List<UserSection> convertSections(UserListDTO object) {
		List<UserSection> ret = new ArrayList<UserSection>();
		if (object.getList() != null) {
			List<UserDTO> userList = object.getList();
			if (userList != null && userList.size() > 0) {
				UserSection section = new UserSection();
				section.setSection(FriendsPanelSection.RECENT_FRIENDS);
				section.setShowInviteAll(false);
				section.setUsers(userList);
				ret.add(section);
			}
		}
		return ret;

	}

}
