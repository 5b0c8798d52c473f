package com.drabenex.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.drabenex.widget.adapter.BaseCountryItem;
import com.drabenex.widget.adapter.CountryAdapter;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds a list dialog of country items once, in the constructor, and reports the tapped item to a
 * listener; nothing is displayed until show is called. The same list object backs both the adapter
 * and the click handler. For that reason it is sorted before the adapter is built, which keeps the
 * shown positions and the looked-up items aligned.
 */
public class CountryPickerDialog<T extends BaseCountryItem> {
	
	private AlertDialog mAlertDialog;

	public CountryPickerDialog(Context context, final List<T> list, final OnCountrySelectedListener<T> listener, boolean orderList) {
		AlertDialog.Builder builder = createDialog(context);
		if (orderList) {
			Collator collator = Collator.getInstance();
			// Strength 0 is Collator.PRIMARY, which ignores accents and case, so "Perú" and "peru"
			// compare equal and their relative order is left to the sort.
			collator.setStrength(0);
			// Sorts the caller's own list in place, so the caller sees the new order after
			// construction.
			Collections.sort(list, new CollatorComparator(collator));
		}
		builder.setAdapter(new CountryAdapter<>(context,
				android.R.layout.select_dialog_item, android.R.id.text1, list),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the adapter position, and it indexes the same list the adapter
						// shows.
						listener.onCountrySelected(list.get(which));
					}

				});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

			}
		});

		mAlertDialog = builder.create();

	}

	private AlertDialog.Builder createDialog(Context context) {

		return new AlertDialog.Builder(context);
	}

	public void show() {
		mAlertDialog.show();
	}

	public class CollatorComparator implements Comparator {

		private Collator collator;

		public CollatorComparator(Collator collator2) {
			collator = collator2;
		}

		/**
		 * Orders items by their toString text, which is also the text a list adapter normally
		 * displays.
		 */
		public int compare(BaseCountryItem o1, BaseCountryItem o2) {
			String country1 = o1.toString();
			String country2 = o2.toString();
			return collator.compare(country1, country2);
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			return compare((BaseCountryItem) arg0, (BaseCountryItem) arg1);
		}

		@Override
		public boolean equals(Object arg0) {
			return false;
		}

	}

	public interface OnCountrySelectedListener<T> {
		void onCountrySelected(T item);
	}

}
