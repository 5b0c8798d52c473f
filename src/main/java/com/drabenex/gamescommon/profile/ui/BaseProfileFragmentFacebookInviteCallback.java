/*
 * Reacts to the result of a Facebook friend-invite dialog opened from BaseProfileFragment: cancel
 * and completion are ignored, and only a failure is reported to the user.
 */
package com.drabenex.gamescommon.profile.ui;

import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;

import java.util.List;

class BaseProfileFragmentFacebookInviteCallback
  implements FacebookManager.FacebookDialogRequestCallback<List<String>>
{
  final BaseProfileFragment fragment;

  BaseProfileFragmentFacebookInviteCallback(BaseProfileFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onCancel()
  {
  }

  public void onCompleted(List<String> list)
  {
  }

  public void onError(String error)
  {
    // The fragment may be detached by the time the callback arrives, and then there is no activity
    // to show a toast in, so the error is dropped.
    if (this.fragment.getActivity() != null)
    {
      Toast.makeText(this.fragment.getActivity(), R.string.facebook_invite_failure, 0).show();
      if (StaticConfiguration.isDebug())
        Toast.makeText(this.fragment.getActivity(), "Facebook Error: " + error, 0).show();
    }
  }
}
