/*
 * A dialog with two stacked buttons, always shown on the plain built view. getBundle stores the
 * title, message, both button texts and the info bundle, and newFragment creates the dialog
 * without a title. Both buttons share one click listener, which finds a listener (target fragment,
 * then activity), calls the first or second callback with the info bundle, and dismisses.
 */
package com.drabenex.tools.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;

public class TwoVerticalButtonsDialogFragment extends BaseDialogFragment {

    public static Bundle getBundle(String title, String message, String firstButton, String secondButton, Bundle info) {
        Bundle args = new Bundle();
        args.putString("title_string", title);
        args.putString("msg", message);
        args.putString("first_button_string", firstButton);
        args.putString("second_button_string", secondButton);
        args.putBundle("info_string", info);
        return args;
    }

    public static TwoVerticalButtonsDialogFragment newFragment(String message, String firstButton, String secondButton, Bundle info) {
        TwoVerticalButtonsDialogFragment frag = new TwoVerticalButtonsDialogFragment();

        // The null title hides the title view.
        frag.setArguments(getBundle(null, message, firstButton, secondButton, info));
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no layout override here, so button_1 and button_2 always come from buildView
        // and showText below finds them.
        View view = AcceptDialogFragment.buildView(inflater.getContext(), R.id.button_1, R.id.button_2);

        AcceptDialogFragment.showText(view, R.id.main_title_text_view, getArguments().getString("title_string"));
        AcceptDialogFragment.showText(view, R.id.message_text_view, getArguments().getString("msg"));
        AcceptDialogFragment.showText(view, R.id.button_1, getArguments().getString("first_button_string")).setOnClickListener(mButtonClickListener);
        AcceptDialogFragment.showText(view, R.id.button_2, getArguments().getString("second_button_string")).setOnClickListener(mButtonClickListener);
        return view;
    }

    private final View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onButtonClick(v);
        }
    };

    private void onButtonClick(View v) {
        // When no info was given, an empty bundle is used so that callbacks never receive null.
        Bundle bundle = getArguments().getBundle("info_string");
        if (bundle == null) {
            bundle = new Bundle();
        }

        IDialogTwoVerticalButtonsListener listener = null;
        if (getTargetFragment() instanceof IDialogTwoVerticalButtonsListener) {
            listener = (IDialogTwoVerticalButtonsListener) getTargetFragment();
        } else if (getActivity() instanceof IDialogTwoVerticalButtonsListener) {
            listener = (IDialogTwoVerticalButtonsListener) getActivity();
        }

        if (listener != null) {
            if (v.getId() == R.id.button_1) {
                listener.onFirstButtonClick(bundle);
            } else {
                listener.onSecondButtonClick(bundle);
            }
        }
        // Dismisses after every click, whether or not a listener was found.
        dismiss();
    }

    public interface IDialogTwoVerticalButtonsListener {
        void onFirstButtonClick(Bundle bundle);

        void onSecondButtonClick(Bundle bundle);
    }
}
