/*
 * Accept/cancel dialog that shows an invitation message built from a new user's name and a
 * friend's name, with a View button. The link is carried in the arguments bundle under the key
 * "link". Accepting opens the link with an ACTION_VIEW intent, and cancelling does nothing.
 */
package com.drabenex.apalabrados.ui.tabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment.IDialogOnAcceptCancelListener;

public class InvitationUserDialogFragment extends AcceptCancelDialogFragment implements AcceptCancelDialogFragment.IDialogOnAcceptCancelListener{

	private static String LINK = "link";
	
	public InvitationUserDialogFragment() {
		setTargetFragment(this, 0);			
	}
	
	public static InvitationUserDialogFragment newFragment(Context context, String link, String newUserName, String friendName){
		InvitationUserDialogFragment frag = new InvitationUserDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString(LINK, link);
		String title = context.getString(R.string.notification_user_invitation, newUserName, friendName);
		String accept = context.getString(R.string.view);
		String cancel = context.getString(R.string.cancel);
		Bundle args = getBundle(title, accept, cancel, bundle);
		frag.setArguments(args);
		return frag;
	}	
	
	@Override
	public void onCancel(Bundle arguments) {		
	}

	@Override
	public void onAccept(Bundle arguments) {
		// The link is read back from the arguments passed to this callback, so those must be the
		// bundle built in newFragment, where the link was stored under LINK.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arguments.getString(LINK)));
		startActivity(intent);
	}
	

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
