/*
 * Adds profile details to the basic user fields, such as email, nationality, age, distance,
 * friends in common and online status, plus an invitation status that can be changed.
 */
package com.drabenex.gamescommon;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.nationality.Nationality;

public interface IUserAvatarInfo
    extends IUserPopulable {

    String getEmail();

    Nationality getNationality();

    Integer getAge();

    boolean getIsAppUser();

    Integer getDistance();

    Integer getFriendsInCommon();

    UserDTO.Status getOnlineStatus();

    UserDTO.InvitationStatus getInvitationStatus();

    void setInvitationStatus(UserDTO.InvitationStatus invitationStatus);
}
