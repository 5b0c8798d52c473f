/*
 * Two-button dialog with no title that asks whether to accept or reject a game invitation. The
 * GameDTO is serialized into the arguments under "game" and read back on either button. Listeners
 * are looked up after the activity is created, trying the host activity first and then the target
 * fragment. The first button calls onAcceptGame and the second calls onRejectGame.
 */
package com.drabenex.apalabrados.ui.tabs;

import android.content.Context;
import android.os.Bundle;

import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.widget.dialog.TwoVerticalButtonsDialogFragment;
import com.drabenex.tools.widget.dialog.TwoVerticalButtonsDialogFragment.IDialogTwoVerticalButtonsListener;

public class RejectDialogFragment extends TwoVerticalButtonsDialogFragment implements
		TwoVerticalButtonsDialogFragment.IDialogTwoVerticalButtonsListener {

	public RejectDialogFragment()
	{
		setTargetFragment(this, 0);			
	}
	
	public static RejectDialogFragment newFragment(Context context, GameDTO game)
	{
		RejectDialogFragment frag = new RejectDialogFragment();
		Bundle bundle = new Bundle();
		// Stored as a Serializable in the arguments, so the game is still there when the dialog is
		// recreated from them.
		bundle.putSerializable("game", game);
		String title = null;
		String message = context.getString(R.string.dialog_reject_game);
		String yesButton = context.getString(R.string.accept);
		String noButton = context.getString(R.string.reject);
		Bundle args = getBundle(title, message, yesButton, noButton, bundle);
		frag.setArguments(args);
		return frag;
	}
	
	private RejectDialogFragment.Callbacks mCallbacks;	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity wins if both the activity and the target fragment implement Callbacks. If
		// neither does, mCallbacks stays null and button clicks are ignored.
		if (getActivity() instanceof RejectDialogFragment.Callbacks)
			mCallbacks = ((RejectDialogFragment.Callbacks)getActivity());
		else if (getTargetFragment() instanceof RejectDialogFragment.Callbacks)
			mCallbacks = ((RejectDialogFragment.Callbacks)getTargetFragment());
	}	
	

	@Override
	public void onFirstButtonClick(Bundle arguments) {
		if (mCallbacks!=null){
			mCallbacks.onAcceptGame((GameDTO) arguments.getSerializable("game"));
		}
	}

	@Override
	public void onSecondButtonClick(Bundle arguments) {
		if (mCallbacks!=null){
			mCallbacks.onRejectGame((GameDTO) arguments.getSerializable("game"));			
		}
	}

    public interface Callbacks{
    		public void onAcceptGame(GameDTO game);

    		public void onRejectGame(GameDTO game);
    	}
}
