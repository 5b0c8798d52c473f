/*
 * Base dialog fragment that sets a title-less style, creates dialogs with a fixed toolkit theme
 * and forwards resume and view-created events to an immersive-mode delegate. In debug
 * configuration it also listens for keys on the dialog: holding both volume keys together triggers
 * a BugCatcher screenshot. onCreate must run before onResume and onViewCreated, because it creates
 * the delegate they call.
 */
package com.drabenex.tools.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;

import com.drabenex.R;
import com.drabenex.tools.bugcatcher.BugCatcher;
import com.drabenex.tools.immersive.DialogFragmentImmersiveDelegate;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;

public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    private DialogFragmentImmersiveDelegate immersiveDelegate;

    //Capture bug catching
    private boolean pressedVolumeDown;
    /**
     * The two flags track which volume key is currently held; they are set on key down and cleared
     * on key up.
     */
    private boolean pressedVolumeUp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style has to be set here, before the dialog is built in onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
        immersiveDelegate = new DialogFragmentImmersiveDelegate(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.Theme_DrabenexToolsBaseDialog);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                pressedVolumeDown = false;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                pressedVolumeUp = false;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: volume down pressed sets its flag and returns false; volume up then pressed
            // while down is still held takes the screenshot and consumes the event.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                pressedVolumeDown = true;
                if (pressedVolumeUp) {
                    BugCatcher.takeScreenshot(getActivity(),this);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                pressedVolumeUp = true;
                if (pressedVolumeDown) {
                    BugCatcher.takeScreenshot(getActivity(),this);
                    return true;
                }
            }
        }
        // Any other key or action is left to the dialog's normal handling.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        immersiveDelegate.onResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        immersiveDelegate.onViewCreated(this);
        // The key listener is attached only in debug configuration and only when this fragment is
        // shown with a dialog.
        if (StaticConfiguration.isDebug()) {
            if (getDialog() != null) {
                getDialog().setOnKeyListener(this);
            }
        }
    }
}
