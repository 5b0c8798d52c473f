/*
 * Adds a cancel button to the accept dialog. The getBundle overloads layer the cancel text, the
 * caller's info bundle and a cancelable flag on top of the parent's title, message and accept
 * keys, and newFragment attaches that bundle as the arguments. At creation a false flag makes the
 * dialog non-cancelable. The view and accept button come from the parent; the cancel button then
 * gets its text and a click handler that reports to the target fragment, or else the activity,
 * when it implements the accept-cancel listener, and then dismisses unless the parent's dismiss
 * switch was cleared.
 */
package com.drabenex.tools.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;

public class AcceptCancelDialogFragment extends AcceptDialogFragment {

    public static Bundle getBundle(String message, String acceptButton, String cancelButton) {
        // Overloads without a cancelable argument pass true, so the dialog stays cancelable unless
        // a caller explicitly asks otherwise.
        return getBundle(null, message, acceptButton, cancelButton, null, true);
    }

    public static Bundle getBundle(String message, String acceptButton, String cancelButton, Bundle info) {
        return getBundle(null, message, acceptButton, cancelButton, info, true);
    }

    public static Bundle getBundle(String title, String message, String acceptButton, String cancelButton, Bundle info) {
        return getBundle(title, message, acceptButton, cancelButton, info, true);
    }

    public static Bundle getBundle(String title, String message, String acceptButton, String cancelButton, Bundle info, boolean cancelable) {
        // Starts from the parent's bundle so the title, message and accept keys are filled exactly
        // as the accept dialog reads them.
        Bundle args = AcceptDialogFragment.getBundle(title, message, acceptButton);
        args.putString("cancel_string", cancelButton);
        args.putBundle("info_string", info);
        args.putBoolean("cancelable_boolean", cancelable);
        return args;
    }

    public static AcceptCancelDialogFragment newFragment(String message, String acceptButton, String cancelButton, Bundle info) {
        AcceptCancelDialogFragment frag = new AcceptCancelDialogFragment();

        frag.setArguments(getBundle(message, acceptButton, cancelButton, info));
        return frag;
    }

    public static AcceptCancelDialogFragment newFragment(String title, String message, String acceptButton, String cancelButton, boolean cancelable) {
        AcceptCancelDialogFragment frag = new AcceptCancelDialogFragment();

        frag.setArguments(getBundle(title, message, acceptButton, cancelButton, null, cancelable));
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default true matches the overloads, so only an explicit false from getBundle turns
        // cancelling off; a true flag leaves the current setting alone.
        if (!getArguments().getBoolean("cancelable_boolean", true)) {
            setCancelable(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view (inflated, or built in code with both the accept and cancel
        // button ids) and wires the accept button; only the cancel button is handled here.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A null cancel text hides the button, but the listener is still set on it; a null result
        // means the view has no cancel_button id, and then no listener is attached.
        View cancelButton = showText(view, R.id.cancel_button, getArguments().getString("cancel_string"));
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = getInfo();
                    // The target fragment is checked before the activity; if neither implements
                    // the interface, the click only dismisses.
                    if (getTargetFragment() instanceof IDialogOnAcceptCancelListener) {
                        ((IDialogOnAcceptCancelListener) getTargetFragment()).onCancel(bundle);
                    } else {
                        FragmentActivity activity = getActivity();
                        if (activity instanceof IDialogOnAcceptCancelListener) {
                            ((IDialogOnAcceptCancelListener) activity).onCancel(bundle);
                        }
                    }

                    if (dismissOnButtonClick())
                        dismiss();
                }
            });
        }
        return view;
    }

    /**
     * Extends the accept listener so that a single implementer receives both callbacks; onAccept
     * is declared again with the same signature.
     */
    public interface IDialogOnAcceptCancelListener extends IDialogOnAcceptListener {
        void onAccept(Bundle bundle);

        void onCancel(Bundle bundle);
    }
}
