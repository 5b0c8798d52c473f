/*
 * Player profile built on the shared user DTO and exposed through IUserState for profile screens.
 * The constructor resets the inherited fields to empty or default values and creates an empty
 * StatsDTO, so a new player has no null strings or stats. IUserState's blocked state maps to the
 * local blacklist flag, and its friend state maps to the inherited favorite flag.
 */
package com.drabenex.apalabrados.datasource.dto;

import android.content.Context;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.profile.ui.IUserState;

public class PlayerDTO extends UserDTO implements IUserState {

    String message = "";

    String last_move = "";

    /**
     * -1 marks a count that was not supplied, as distinct from a real 0; the other -1 counts below
     * follow the same rule.
     */
    long primaryLanguageGames = -1;
    String primaryLanguage = "";

    long secondaryLanguageGames = -1;
    String secondaryLanguage = "";

    int moreLanguagesGames = -1;

    int friends_count;

    boolean is_blacklisted = false;

    boolean is_pro = false;

    int alerts_count = -1;

    StatsDTO stats;

    String last_log = "";

    int my_wins = -1;

    int opponent_wins = -1;

    int words_played = -1;

    int total_words_played = -1;

    boolean empty = false;

    /**
     * super() runs first, and only then are the parent's defaults overwritten and stats created.
     */
    public PlayerDTO() {
        super();
        initParentFields();
        stats = new StatsDTO();
    }

    /**
     * Id -1 is the value getUsername treats as a deleted user, so a player whose id is never
     * filled shows under that label.
     */
    private void initParentFields() {

        super.setEmail("");

        super.setId(-1L);

        super.setUsername("");

        super.setHas_pass(false);

        super.setFacebook_id("");

        super.setFacebook_name("");

        super.setFb_show_picture(true);

        super.setFb_show_name(true);

        super.setIs_app_user(true);

    }

    @Override
    public long getConsultedUserId() {
        return this.getId();
    }

    @Override
    public String getFacebookId() {
        return super.getFacebook_id();
    }

    /**
     * Returns "" when fb_show_name is false; initParentFields sets that flag to true by default.
     */
    public String getFacebookName() {
        if (super.getFb_show_name()) {
            return super.getFacebook_name();
        }
        return "";
    }

    public int getFriendsCount() {
        return friends_count;
    }

    public int getMyWins() {
        return my_wins;
    }

    public int getOpponentWins() {
        return opponent_wins;
    }

    public StatsDTO getStats() {
        return stats;
    }

    /**
     * Id -1 gives the deleted-user string and id 0 gives the random-opponent label, both from
     * resources. Any other id gives the parent's visible username.
     */
    public String getUsername(Context context) {
        String result = "";
        if (super.getId() == -1) {
            result = context.getString(R.string.deleted_user_name);
        } else if (super.getId() == 0) {
            result = context.getString(R.string.button_random_opponent);
        } else {
            result = super.getVisibleUsername();
        }
        return result;
    }

    @Override
    public boolean isAppUser() {
        return getIs_app_user();
    }

    public boolean isBlacklisted() {
        return is_blacklisted;
    }

    /**
     * Blocked state is stored in is_blacklisted, so setBlocked and isBlacklisted share one field.
     */
    @Override
    public boolean isBlocked() {
        return isBlacklisted();
    }

    /**
     * Friend state is the inherited favorite flag, so isFriend and setFriend read and write the
     * same value as isFavorite.
     */
    @Override
    public boolean isFriend() {
        return isFavorite();
    }

    @Override
    public void setBlocked(boolean block) {
        this.is_blacklisted = block;
    }

    @Override
    public void setFriend(boolean isFriend) {
        setIsFavorite(isFriend);
    }

}
