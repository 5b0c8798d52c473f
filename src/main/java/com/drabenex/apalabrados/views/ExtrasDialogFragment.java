/*
 * Extends the three-button vertical dialog with an extra's icon, coin cost, a secondary message
 * and an optional free badge. getBundle stores these values next to the parent's arguments.
 * onCreateView reads them back from getArguments() after the parent has built the view, so the
 * fragment relies on arguments produced by getBundle.
 */
package com.drabenex.apalabrados.views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.apalabrados.datasource.dto.ExtraInfoDTO;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.widget.dialog.ThreeVerticalButtonsDialogFragment;

public class ExtrasDialogFragment extends ThreeVerticalButtonsDialogFragment {

	private static String COINS = "coins";
	private static String SUB_MESSAGE = "sub_message";
	private static String ICON_RESOURCE = "icon_resource";
	private static String SHOW_FIRST_BUTTON = "show_first_button";
	private static String IS_FREE = "is_free";

	private TextView coins;
	private TextView secondaryText;
	private ImageView icon;
	private Button firstButton;
	private ImageView freeTokenImage;
	private TextView freeText;

	/**
	 * dto must be non-null because its cost and free flag are read here. The first button is shown
	 * only when firstButtonText is non-null. For example, passing null for it hides button_1,
	 * while all three button texts still go to the parent bundle unchanged.
	 */
	protected static Bundle getBundle(final String titleDialog, final String messageDialog,
			final String subMessageDialog, final String firstButtonText, final String secondButtonText,
			final String thirdButtonText, ExtraInfoDTO dto, int iconResource, int requestCode, Bundle extras) {

		Bundle args = ThreeVerticalButtonsDialogFragment.getBundle(titleDialog, messageDialog, firstButtonText,
				secondButtonText, thirdButtonText, requestCode, extras);

		args.putInt(COINS, dto.getCost());
		args.putString(SUB_MESSAGE, subMessageDialog);
		args.putInt(ICON_RESOURCE, iconResource);

		args.putBoolean(SHOW_FIRST_BUTTON, firstButtonText != null);

		args.putBoolean(IS_FREE, dto.isFree());

		return args;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The parent's view must contain every id looked up below, with the widget types the casts
		// assume.
		View view = super.onCreateView(inflater, container, savedInstanceState);

		icon = (ImageView) view.findViewById(R.id.icon_extra);
		coins = (TextView) view.findViewById(R.id.coins_text_view);
		secondaryText = (TextView) view.findViewById(R.id.secondary_text_view);
		firstButton = (Button) view.findViewById(R.id.button_1);
		freeTokenImage = (ImageView) view.findViewById(R.id.tokens_free);
		freeText = (TextView) view.findViewById(R.id.free_text_view);

		icon.setImageResource(getArguments().getInt(ICON_RESOURCE));
		coins.setText(Integer.toString(getArguments().getInt(COINS)));
		secondaryText.setText(getArguments().getString(SUB_MESSAGE));

		if (getArguments().getBoolean(SHOW_FIRST_BUTTON)) {
			firstButton.setVisibility(View.VISIBLE);
		} else {
			firstButton.setVisibility(View.GONE);
		}

		// The free badge views are only ever made visible here; when IS_FREE is false they keep
		// the visibility the layout gives them.
		if (getArguments().getBoolean(IS_FREE)) {
			freeText.setVisibility(View.VISIBLE);
			freeTokenImage.setVisibility(View.VISIBLE);
		}
		
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

}
