package com.drabenex.apalabrados.ui.game.dialogs;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.drabenex.apalabrados.datasource.dto.ExtraInfoDTO;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.ExtrasDialogFragment;
import com.drabenex.tools.widget.dialog.ThreeVerticalButtonsDialogFragment.IDialogThreeVerticalButtonsListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * This Class is used to confirm the use of a validate extra
 */
@EFragment
public class ValidateExtraDialog extends ExtrasDialogFragment implements
		IDialogThreeVerticalButtonsListener, OnClickListener {

	@ViewById(R.id.textview_dont_ask_again)
	protected TextView textviewDontAskAgain;

	/**
	 * To be notified of the button action
	 */
	public static interface Callback {
		public void onValidatorPositive();

		public void onValidatorNegative();

		public void onValidatorDontAskAgain();
	}

	boolean showDontAskAgain;
	Callback callback;

	public ValidateExtraDialog() {
		this.setTargetFragment(this, 0);
	}

	/**
	 * Creates a new fragment
	 * 
	 * @param context
	 *            The context with the string resources to be used
	 *            
	 * @param callback
	 *            The callback for each option
	 * 
	 * @param showDontAskAgain
	 *            true if we should add an option to not be asked again
	 * 
	 * @param extraInfoDTO
	 *            The extra info
	 * @return The dialog fragment configured
	 */
	public static ValidateExtraDialog newFragment(Context context,
			Callback callback,
			boolean showDontAskAgain,
			ExtraInfoDTO extraInfoDTO) {
		
		// Built through ValidateExtraDialog_ so that textviewDontAskAgain is bound and init runs.
		// A plain new instance would leave the view null.
		ValidateExtraDialog dialogFragment = ValidateExtraDialog_.builder().build();
		
		// Callback and flag are kept in fields, not arguments. A rebuilt instance has a null
		// callback and a false flag, so its buttons do nothing.
		dialogFragment.callback = callback;
		dialogFragment.showDontAskAgain = showDontAskAgain;
		
		// With "don't ask again" shown, the buttons read no/enable instead of cancel/accept.
		dialogFragment
				.setArguments(getBundle(
						context.getString(R.string.extra_validate_txt_01),
						context.getString(R.string.extra_validate_txt_02),
						context.getString(R.string.extra_validate_txt_03),
						showDontAskAgain ? context
								.getString(R.string.dont_ask_again) : null,
						context.getString(showDontAskAgain ? R.string.no
								: R.string.cancel),
						context.getString(showDontAskAgain ? R.string.enable
								: R.string.accept),
						extraInfoDTO,
						R.drawable.extra_validate,
						R.layout.extras_validator_dialog, null));
		return dialogFragment;
	}

	@AfterViews
	public void init() {
		textviewDontAskAgain.setVisibility(showDontAskAgain ? View.VISIBLE
				: View.GONE);
		// OR keeps the existing paint flags and only adds the underline.
		textviewDontAskAgain.setPaintFlags(textviewDontAskAgain
				.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		textviewDontAskAgain.setOnClickListener(this);
	}
	
	/**
	 * The underlined link acts as the first button, then closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		// When Don't ask is tapped just simulate the action
		onFirstButtonClick(null);
		dismiss();
	}

	@Override
	public void onFirstButtonClick(Bundle data) {
		// on don't ask again
		if (callback != null) {
			callback.onValidatorDontAskAgain();
		}
	}

	@Override
	public void onSecondButtonClick(Bundle data) {
		// on negative button click
		if (callback != null) {
			callback.onValidatorNegative();
		}
	}

	@Override
	public void onThirdButtonClick(Bundle data) {
		// on positive button click
		if (callback != null) {
			callback.onValidatorPositive();
		}
		// Only the positive button and the link close the dialog here. The negative handler does
		// not call dismiss.
		dismiss();
	}
}
