/*
 * Accept/cancel dialog that adds a checkbox under the base dialog's content. Static helpers build
 * an argument Bundle with the title, message, accept label, checkbox label and a caller-supplied
 * info Bundle. On accept, the checkbox state is written into the info Bundle and sent to the
 * target fragment if it implements the accept listener, otherwise to the hosting activity if it
 * does. isChecked lets the receiver read the stored value back.
 */
package com.drabenex.tools.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.drabenex.R;

public class AcceptCancelCheckboxDialogFragment extends AcceptCancelDialogFragment {

    Button mAcceptButton;
    CheckBox mCheckbox;

    /**
     * Extends the parent's argument bundle with the checkbox label under its own key.
     */
    public static Bundle getBundle(String title, String message, String acceptButton, String checkbox, Bundle info) {
        Bundle args = getBundle(title, message, acceptButton, info);
        args.putString("checkbox_key_string", checkbox);
        return args;
    }

    /**
     * A null bundle, or one where the value was never written, reads as unchecked.
     */
    public static boolean isChecked(Bundle bundle) {
        return bundle != null && bundle.getBoolean("checkbox_value_string", false);
    }

    /**
     * Convenience overload that supplies an empty Bundle as the info argument.
     */
    public static AcceptCancelCheckboxDialogFragment newFragment(String title, String message, String acceptButton, String checkbox) {
        return newFragment(title, message, acceptButton, checkbox, new Bundle());
    }

    public static AcceptCancelCheckboxDialogFragment newFragment(String title, String message, String acceptButton, String checkbox, Bundle info) {
        AcceptCancelCheckboxDialogFragment frag = new AcceptCancelCheckboxDialogFragment();

        frag.setArguments(getBundle(title, message, acceptButton, checkbox, info));
        return frag;
    }

    @Override
    protected int getViewResource() {
        return R.layout.etermaxtools_checkbox_accept_cancel_dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The layout returned by getViewResource must contain views with ids checkbox and
        // accept_button.
        mCheckbox = (CheckBox) view.findViewById(R.id.checkbox);
        // Needs arguments set through newFragment or getBundle.
        mCheckbox.setText(getArguments().getString("checkbox_key_string"));

        mAcceptButton = (Button) view.findViewById(R.id.accept_button);
        mAcceptButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to a new Bundle when no info was passed, so listeners always receive
                // a non-null bundle.
                Bundle bundle = getArguments().getBundle("info_string");
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putBoolean("checkbox_visibility_string", mCheckbox.isChecked());
                // The checked value is stored only while the checkbox is visible; a hidden
                // checkbox leaves the key absent, so isChecked returns false.
                if (mCheckbox.getVisibility() == View.VISIBLE) {
                    bundle.putBoolean("checkbox_value_string", mCheckbox.isChecked());
                }

                // The target fragment takes priority; the activity is only consulted when the
                // target does not implement the listener. If neither does, nobody is notified.
                if (getTargetFragment() instanceof AcceptDialogFragment.IDialogOnAcceptListener) {
                    ((AcceptDialogFragment.IDialogOnAcceptListener) getTargetFragment()).onAccept(bundle);
                } else {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        if (activity instanceof AcceptDialogFragment.IDialogOnAcceptListener) {
                            ((AcceptDialogFragment.IDialogOnAcceptListener) activity).onAccept(bundle);
                        }
                    }
                }

                // Dismissal still depends only on dismissOnButtonClick, whether or not a listener
                // was found.
                if (dismissOnButtonClick())
                    dismiss();
            }
        });

        return view;
    }

}
