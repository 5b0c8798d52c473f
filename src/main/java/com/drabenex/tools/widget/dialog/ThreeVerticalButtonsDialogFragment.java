/*
 * A dialog with up to three stacked buttons. getBundle stores the title, message, three button
 * texts, an optional layout id and the info bundle. onCreateView inflates that layout or the plain
 * built one with ids button_1 to button_3, fills the texts through AcceptDialogFragment.showText
 * and points every found button at one shared click listener. A click picks the listener (target
 * fragment first, then activity), calls the callback matching the clicked button with the info
 * bundle, and then dismisses even when no listener was found.
 */
package com.drabenex.tools.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;

public class ThreeVerticalButtonsDialogFragment extends BaseDialogFragment {

    public static Bundle getBundle(String title, String message, String firstButton, String secondButton, String thirdButton, Bundle info) {
        // A layout id of 0 selects the plain view built in code.
        return getBundle(title, message, firstButton, secondButton, thirdButton, 0, info);
    }

    /**
     * @param viewResource the dialog's layout, with the title, message and buttons of the plain one; 0 for the plain one
     */
    public static Bundle getBundle(String title, String message, String firstButton, String secondButton, String thirdButton, int viewResource, Bundle info) {
        Bundle args = new Bundle();
        args.putString("title_string", title);
        args.putString("msg", message);
        args.putString("first_button_string", firstButton);
        args.putString("second_button_string", secondButton);
        args.putString("third_button_string", thirdButton);
        args.putInt("view_resource_int", viewResource);
        args.putBundle("info_string", info);
        return args;
    }

    protected int getViewResource() {
        // A missing key reads as 0, which also means the built view.
        return getArguments().getInt("view_resource_int", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getViewResource() != 0 ? inflater.inflate(getViewResource(), null)
                : AcceptDialogFragment.buildView(inflater.getContext(), R.id.button_1, R.id.button_2, R.id.button_3);

        AcceptDialogFragment.showText(view, R.id.main_title_text_view, getArguments().getString("title_string"));
        AcceptDialogFragment.showText(view, R.id.message_text_view, getArguments().getString("msg"));
        // The two arrays pair by index: button_1 goes with first_button_string, and so on.
        int[] buttonIds = {R.id.button_1, R.id.button_2, R.id.button_3};
        String[] buttonKeys = {"first_button_string", "second_button_string", "third_button_string"};
        for (int i = 0; i < buttonIds.length; i++) {
            View button = AcceptDialogFragment.showText(view, buttonIds[i], getArguments().getString(buttonKeys[i]));
            if (button != null) {
                // A button with a null text still gets the listener, but it is GONE and so cannot
                // be clicked.
                button.setOnClickListener(mButtonClickListener);
            }
        }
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

        IDialogThreeVerticalButtonsListener listener = null;
        if (getTargetFragment() instanceof IDialogThreeVerticalButtonsListener) {
            listener = (IDialogThreeVerticalButtonsListener) getTargetFragment();
        } else if (getActivity() instanceof IDialogThreeVerticalButtonsListener) {
            listener = (IDialogThreeVerticalButtonsListener) getActivity();
        }

        if (listener != null) {
            if (v.getId() == R.id.button_1) {
                listener.onFirstButtonClick(bundle);
            } else if (v.getId() == R.id.button_2) {
                listener.onSecondButtonClick(bundle);
            } else {
                listener.onThirdButtonClick(bundle);
            }
        }
        // Unlike the accept dialog, there is no switch to keep the dialog open after a click.
        dismiss();
    }

    public interface IDialogThreeVerticalButtonsListener {
        void onFirstButtonClick(Bundle bundle);

        void onSecondButtonClick(Bundle bundle);

        void onThirdButtonClick(Bundle bundle);
    }
}
