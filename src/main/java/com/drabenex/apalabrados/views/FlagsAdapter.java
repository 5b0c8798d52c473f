/*
 * Feeds a list of Flag entries to a list view, one row per flag with its name and image. A tap on
 * a row is sent back to the owning FlagsLayout as the tapped position.
 */
package com.drabenex.apalabrados.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.apalabrados.pro.R;

import java.util.List;

/**
 * Adapter to bind a List<Flag> to a views. 
 */
public class FlagsAdapter extends BaseAdapter {

	private List<Flag> flagsLanguages;
	FlagsLayout flagsLayout;

	public FlagsAdapter(List<Flag> forecasts, FlagsLayout fl) {
		this.flagsLanguages = forecasts;
		this.flagsLayout = fl;
	}

	@Override

	public int getCount() {
		return flagsLanguages.size();
	}

	@Override
	public Object getItem(int position) {
		return flagsLanguages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever setFlagsList replaces the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup container) {
		Flag fl = (Flag) getItem(position);
		ViewGroup row;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(container.getContext());
			row = (ViewGroup) inflater.inflate(R.layout.flags_list_item, container, false);
		} else {
			row = (ViewGroup) convertView;
		}
		// The listener is attached on every bind, so a recycled row reports its current position
		// and not the one it was first built for. That position indexes FlagsLayout's hidden-flag
		// list.
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flagsLayout.replaceSelectedFlag(position);
			}
		});

		TextView text = (TextView) row.findViewById(R.id.flag_name);
		text.setText(fl.textResourceString);

		ImageView flag = (ImageView) row.findViewById(R.id.flag_image);
		flag.setImageDrawable(row.getResources().getDrawable(fl.flagResourceId));

		return row;

	}

	public void setFlagsList(List<Flag> forecasts) {
		flagsLanguages = forecasts;
		notifyDataSetChanged();
	}

}
