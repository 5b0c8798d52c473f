/*
 * A yes/no confirmation dialog that passes only the accept action on to a listener given at
 * creation, and ignores cancel. newFragment reads the message, yes and no labels from resources
 * into the argument bundle. The listener is kept in an instance field that onDestroy clears.
 */
package com.drabenex.apalabrados.ui.game.dialogs;

import android.content.Context;
import android.os.Bundle;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment.IDialogOnAcceptCancelListener;

public class ActionDialogFragment extends AcceptCancelDialogFragment implements IDialogOnAcceptCancelListener {

    /**
     * accept button listener
     */
    private IDialogOnAcceptCancelListener dialogListener = null;

    public ActionDialogFragment() {
        // Makes this instance its own target fragment, with request code 0.
        this.setTargetFragment(this, 0);
    }

    /**
     * Creates a new fragment
     * 
     * @param ctx
     *            Context
     * @param mDialogListener
     *            listener notified when the dialog is accepted
     * @param messageText
     *            message resource identifier
     * @return ActionDialogFragment set with params
     */
    @SuppressWarnings("javadoc")
    public static ActionDialogFragment newFragment(Context ctx, IDialogOnAcceptCancelListener mDialogListener,
            int messageText) {
        ActionDialogFragment fragment = new ActionDialogFragment();
        fragment.setArguments(getBundle(ctx.getString(messageText), ctx.getString(R.string.yes), ctx.getString(R.string.no)));
        // The listener is a plain field and is not in the argument bundle, so a dialog rebuilt
        // from its arguments alone has a null listener and onAccept does nothing.
        fragment.dialogListener = mDialogListener;
        return fragment;
    }

    @Override
    public void onAccept(Bundle data) {
        if (dialogListener != null) {
            dialogListener.onAccept(data);
        }
    }

    @Override
    public void onCancel(Bundle data) {
    }

    @Override
    public void onDestroy() {
        // Dropping the reference lets the listener be released; the null check in onAccept covers
        // any call after this.
        dialogListener = null;
        super.onDestroy();
    }

}
