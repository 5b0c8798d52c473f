/*
 * Turns a SuggestedOpponentDTO search result into the sections shown by FriendsFragment. The
 * result is at most one SEARCH_FRIENDS section, with invite-all off.
 */
package com.drabenex.apalabrados.ui;

import com.drabenex.gamescommon.datasource.dto.SuggestedOpponentDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;
import com.drabenex.gamescommon.newgame.findfriend.INewGameUserSectionConverter;
import com.drabenex.gamescommon.user.adapter.UserSection;

import java.util.ArrayList;
import java.util.List;

class SearchResultSectionConverter implements INewGameUserSectionConverter<SuggestedOpponentDTO> {

    final FriendsFragment friendsFragment;

    SearchResultSectionConverter(FriendsFragment friendsFragment) {
        this.friendsFragment = friendsFragment;
    }

    @Override
    public List<UserSection> convertSections(SuggestedOpponentDTO itemList) {
        ArrayList<UserSection> sections = new ArrayList<>();

        if (itemList.getList() != null && itemList.getList().size() > 0) {
            UserSection userSection = new UserSection();
            userSection.setSection(FriendsPanelSection.SEARCH_FRIENDS);
            userSection.setShowInviteAll(false);
            userSection.setUsers(itemList.getList());

            sections.add(userSection);
        }

        return sections;
    }
}
