package com.drabenex.gamescommon.findfriend;

import com.drabenex.gamescommon.datasource.dto.SuggestedOpponentDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.newgame.findfriend.INewGameUserSectionConverter;
import com.drabenex.gamescommon.user.adapter.UserSection;

import java.util.ArrayList;
import java.util.List;

class FriendsListFragment$SearchResultSectionConverter implements INewGameUserSectionConverter<SuggestedOpponentDTO> {

	final FriendsListFragment fragment;

	FriendsListFragment$SearchResultSectionConverter(FriendsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public List<UserSection> convertSections(SuggestedOpponentDTO object) {
		List<UserSection> sections = new ArrayList<UserSection>();
		if (object.getList() != null && object.getList().size() > 0) {
			UserSection section = new UserSection();
			section.setSection(FriendsPanelSection.SEARCH_FRIENDS);
			section.setShowInviteAll(false);
			section.setUsers(object.getList());
			sections.add(section);
		}
		return sections;
	}

}
