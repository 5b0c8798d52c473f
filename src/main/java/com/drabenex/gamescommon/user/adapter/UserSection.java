/*
 * Holds one group of users for a friends panel and makes a narrowed copy of it for a search
 * string. filterSection tests each user against the text without regard to case. It returns a new
 * section with the same panel section and invite-all flag, or null when no user matches.
 */
package com.drabenex.gamescommon.user.adapter;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.menu.friends.FriendsPanelSection;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserSection {

    FriendsPanelSection section;
    List<? extends UserDTO> users;
    boolean showInviteAll;

    public UserSection filterSection(CharSequence search) {
        List<UserDTO> newFiltered = new ArrayList<UserDTO>();

        for (UserDTO user : users) {
            // The Facebook name is appended only when fb_show_name is set, so a search for "ann"
            // matches a user "joe" whose shown Facebook name is "Ann Lee".
            String stringToCompare = user.getUsername() + (user.getFb_show_name() ? user.getFacebook_name() : "");
            // Quoting makes the search literal, so characters such as '.' or '*' are not read as
            // regex operators.
            Pattern pattern = Pattern.compile(Pattern.quote(search.toString()), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(stringToCompare);

            if (matcher.find()) newFiltered.add(user);
        }

        if (!newFiltered.isEmpty()) {
            UserSection section = new UserSection();
            section.setSection(this.section);
            section.setShowInviteAll(showInviteAll);
            section.setUsers(newFiltered);
            return section;
        }

        // Callers must handle null here, since an empty result yields no section rather than an
        // empty one.
        return null;
    }

    public FriendsPanelSection getSection() {
        return section;
    }

    public void setSection(FriendsPanelSection section) {
        this.section = section;
    }

    public void setShowInviteAll(boolean showInviteAll) {
        this.showInviteAll = showInviteAll;
    }

    public List<? extends UserDTO> getUsers() {
        return users;
    }

    public void setUsers(List<? extends UserDTO> users) {
        this.users = users;
    }
}
