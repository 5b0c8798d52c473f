/*
 * Shows a yes/no dialog asking whether to resign a game. When the user accepts, it hands the game
 * back to whichever activity or parent fragment implements Callbacks. newFragment stores the
 * GameDTO as a Serializable under "game" in the data bundle, and onAccept casts it back.
 */
package com.drabenex.apalabrados.ui.tabs;

import android.content.Context;
import android.os.Bundle;

import com.drabenex.apalabrados.datasource.dto.GameDTO;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment.IDialogOnAcceptCancelListener;

public class ResignDialogFragment extends AcceptCancelDialogFragment implements AcceptCancelDialogFragment.IDialogOnAcceptCancelListener {

    private ResignDialogFragment.Callbacks mCallbacks;

    public static ResignDialogFragment newFragment(Context context, GameDTO gameDTO) {
        ResignDialogFragment fragment = new ResignDialogFragment();
        Bundle data = new Bundle();
        data.putSerializable("game", gameDTO);
        fragment.setArguments(AcceptCancelDialogFragment.getBundle(
                context.getString(R.string.dialog_resign),
                context.getString(R.string.yes),
                context.getString(R.string.no),
                data));
        return fragment;
    }

    @Override
    public void onAccept(Bundle data) {
        if (mCallbacks != null) {
            // If the bundle has no "game" entry, getSerializable returns null, and null is passed
            // to the callback.
            mCallbacks.onFireResignGame((GameDTO) data.getSerializable("game"));
        }
    }

    @Override
    public void onCancel(Bundle data) {
        //nothing
    }

    public ResignDialogFragment() {
        // The fragment sets itself as its own target fragment, with request code 0, because it
        // implements the accept/cancel listener itself.
        setTargetFragment(this, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The activity has priority over a parent fragment. If neither implements Callbacks,
        // mCallbacks stays null and accepting does nothing.
        if (getActivity() instanceof ResignDialogFragment.Callbacks) {
            mCallbacks = (ResignDialogFragment.Callbacks) getActivity();
        } else if (getParentFragment() instanceof ResignDialogFragment.Callbacks) {
            mCallbacks = (ResignDialogFragment.Callbacks) getParentFragment();
        }
    }

    public interface Callbacks {
        public void onFireResignGame(GameDTO gameDTO);
    }
}
