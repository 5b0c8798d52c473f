/*
 * Shows a dialog that lists, for each letter of a language distribution, how many of that letter
 * the extra stock pile holds. newFragmentDialog packs the pile, the distribution and a tile size
 * into the fragment arguments. onCreateView reads these back, adds one square tile view per letter
 * to the stock_pile container, and makes the close button dismiss the dialog.
 */
package com.drabenex.apalabrados.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.apalabrados.LanguageDistribution;
import com.drabenex.apalabrados.datasource.dto.ExtraStockPileDTO;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.ExtraStockPileTileView;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;

import java.util.Map;

public class ExtraStockPileDialog extends BaseDialogFragment {

	public static ExtraStockPileDialog newFragmentDialog(ExtraStockPileDTO stockPile, LanguageDistribution languageDistribution, int tileSize) {
		ExtraStockPileDialog dialog = new ExtraStockPileDialog();
		Bundle bundle = new Bundle();
		// These argument keys must match the ones read back in onCreateView.
		bundle.putSerializable("stockPile", stockPile);
		bundle.putSerializable("language_distribution", languageDistribution);
		bundle.putInt("tileSize", tileSize);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.Theme_StockPileDialog);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.extra_stockpile_popup, container);

		ViewGroup contentView = (ViewGroup) root.findViewById(R.id.stock_pile);
		ExtraStockPileDTO stockPile = (ExtraStockPileDTO) getArguments().getSerializable("stockPile");
		int tileSize = getArguments().getInt("tileSize");

		LanguageDistribution languageDistribution = (LanguageDistribution) getArguments().getSerializable("language_distribution");
		Map<String, Integer> lettersMap = languageDistribution.getLettersMap();
		// Adds a "-" key, so the loop also builds a tile for it. This writes into the map that
		// getLettersMap returned.
		lettersMap.put("-", 0);
		for (Map.Entry<String, Integer> entry : lettersMap.entrySet()) {
			Integer letterAmount = stockPile.get(entry.getKey(),	languageDistribution.getLanguage());
			// A letter missing from the pile comes back null and is shown as a count of 0.
			if (letterAmount == null) {
				letterAmount = 0;
			}
			ExtraStockPileTileView tile = new ExtraStockPileTileView(getActivity(),
					entry.getKey(), letterAmount, languageDistribution);
			// ViewGroup.LayoutParams sizes are in pixels, so each tile is a tileSize by tileSize
			// pixel square.
			contentView.addView(tile, new ViewGroup.LayoutParams(tileSize, tileSize));
		}
		root.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// dismissAllowingStateLoss lets a close tap work even after the activity has saved
				// its state.
				ExtraStockPileDialog.this.dismissAllowingStateLoss();
			}
		});
		return root;
	}

}
