/*
 * Base dialog fragment that stretches its dialog window to fill the screen in both directions each
 * time the fragment starts.
 */
package com.drabenex.apalabrados.dialog;

import android.app.Dialog;
import android.view.ViewGroup;

import com.drabenex.tools.widget.dialog.BaseDialogFragment;

/**
 * A dialog that covers the whole screen.
 */
public abstract class FullScreenBaseDialogFragment extends BaseDialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so the layout is only set
        // when a window exists.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
