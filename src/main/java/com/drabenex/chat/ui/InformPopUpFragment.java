/*
 * Shows a dialog with an optional message and one accept button that only dismisses it.
 * getFragment builds the arguments with the inherited getBundle, and onCreateView reads the
 * "accept_string" and "msg" keys from them.
 */
package com.drabenex.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drabenex.R;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

public class InformPopUpFragment extends AcceptDialogFragment {


    public InformPopUpFragment() {

    }

	@Override
	protected int getViewResource() {
		return R.layout.inform_popup_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent, so the layout root is not attached to any
		// container.
		View view = inflater.inflate(getViewResource(), null);
		Button acceptButton = (Button) view.findViewById(R.id.accept_button);
		// Requires arguments to be set, as getFragment does; a fragment created bare has none, so
		// this call fails.
		acceptButton.setText(getArguments().getString("accept_string"));
		CustomFontTextView msgCustomFontTxtVw = (CustomFontTextView) view
				.findViewById(R.id.main_title_text_view);
		String msg = getArguments().getString("msg");
		if (msgCustomFontTxtVw != null) {
			// A null message hides the text view rather than showing empty text.
			if (msg != null) {
				msgCustomFontTxtVw.setText(msg);
				msgCustomFontTxtVw.setVisibility(View.VISIBLE);
			} else {
				msgCustomFontTxtVw.setVisibility(View.GONE);
			}
		}

		acceptButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});

		return view;

	}

    /**
     * Preferred way to create the dialog, because onCreateView depends on the arguments set here.
     */
    public static InformPopUpFragment getFragment(String acceptString,String messageString) {
        InformPopUpFragment fragment = new InformPopUpFragment();
        fragment.setArguments(getBundle(acceptString,messageString));
        return fragment;
    }
}
