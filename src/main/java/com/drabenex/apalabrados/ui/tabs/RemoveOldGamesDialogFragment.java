/*
 * Shows a yes/no confirmation dialog for removing old games. When the user accepts, it passes a
 * stored integer to whichever activity or parent fragment implements Callbacks. newFragment stores
 * the integer under "gamesOver" in the data bundle it passes with the prompt and labels, and
 * onAccept reads it back.
 */
package com.drabenex.apalabrados.ui.tabs;

import android.content.Context;
import android.os.Bundle;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment.IDialogOnAcceptCancelListener;

public class RemoveOldGamesDialogFragment extends AcceptCancelDialogFragment implements AcceptCancelDialogFragment.IDialogOnAcceptCancelListener {

    private RemoveOldGamesDialogFragment.Callbacks mCallbacks;

    public static RemoveOldGamesDialogFragment newFragment(Context context, int daysOver) {
        RemoveOldGamesDialogFragment fragment = new RemoveOldGamesDialogFragment();
        Bundle data = new Bundle();
        data.putInt("gamesOver", daysOver);
        fragment.setArguments(AcceptCancelDialogFragment.getBundle(
                context.getString(R.string.dialog_remove_games),
                context.getString(R.string.yes),
                context.getString(R.string.no),
                data));
        return fragment;
    }

    @Override
    public void onAccept(Bundle data) {
        if (mCallbacks != null) {
            // If the bundle has no "gamesOver" entry, 0 is passed instead.
            mCallbacks.onRemoveOldGame(data.getInt("gamesOver", 0));
        }
    }

    @Override
    public void onCancel(Bundle data) {
        //nothing
    }

    public RemoveOldGamesDialogFragment() {
        // The fragment sets itself as its own target fragment, with request code 0, because it
        // implements the accept/cancel listener itself.
        setTargetFragment(this, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The activity is checked first, so it wins over a parent fragment that also implements
        // Callbacks. If neither implements it, mCallbacks stays null and accepting does nothing.
        if (getActivity() instanceof RemoveOldGamesDialogFragment.Callbacks) {
            mCallbacks = (RemoveOldGamesDialogFragment.Callbacks) getActivity();
        } else if (getParentFragment() instanceof RemoveOldGamesDialogFragment.Callbacks) {
            mCallbacks = (RemoveOldGamesDialogFragment.Callbacks) getParentFragment();
        }
    }

    public interface Callbacks {
        public void onRemoveOldGame(int daysOver);
    }
}
