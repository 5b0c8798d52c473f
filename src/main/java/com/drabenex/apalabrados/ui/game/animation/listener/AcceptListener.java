/*
 * Gives accept-only dialog listeners an empty onCancel, so subclasses need to implement only
 * onAccept.
 */
package com.drabenex.apalabrados.ui.game.animation.listener;

import android.os.Bundle;

import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment.IDialogOnAcceptCancelListener;

public abstract class AcceptListener implements IDialogOnAcceptCancelListener {

    @Override
    public void onCancel(Bundle data) {
    }

}
