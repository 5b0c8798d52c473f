/*
 * After a Facebook account is linked from the profile screen, refreshes the stored user and the
 * header, then moves straight on to inviting Facebook friends; cancellation and errors do nothing.
 */
package com.drabenex.gamescommon.profile.ui;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.social.FacebookActions;

class BaseProfileFragmentFacebookLinkCallback
  implements FacebookActions.FacebookActionCallback
{
  final BaseProfileFragment fragment;

  BaseProfileFragmentFacebookLinkCallback(BaseProfileFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onLinkCancelled()
  {
  }

  public void onLinkError()
  {
  }

  public void onLinkSuccess()
  {
    UserDTO userDTO = new UserDTO();
    // The same UserDTO instance goes to the credentials manager first and then to the header, so
    // the header shows whatever state that object has after the update call.
    this.fragment.mCredentialsManager.updateUserDTO(userDTO);
    this.fragment.headerViewPager.displayInfoUser(userDTO, this.fragment);
    this.fragment.inviteFacebookFriends();
  }
}
