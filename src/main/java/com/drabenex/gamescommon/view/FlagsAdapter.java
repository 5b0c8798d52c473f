/*
 * Feeds a list of languages to a list view, one row per language with its name and
 * nationality-aware flag, and reports each tap by position to the flag-select listener.
 */
package com.drabenex.gamescommon.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.language.LanguageResourceMapper;

import java.util.List;

public class FlagsAdapter extends BaseAdapter {


	private List<Language> mFlagsLanguages;
	FlagsListLayout.OnItemFlagSelectListener mFlagsListener;
	
	/**
	 * The list is stored as given rather than copied, so later changes to it appear after
	 * notifyDataSetChanged.
	 */
	public FlagsAdapter(List<Language> flagsLanguages,FlagsListLayout.OnItemFlagSelectListener listener) {
		super();
		this.mFlagsLanguages = flagsLanguages;
		mFlagsListener =listener;
	}

	@Override
	public int getCount() {
		return mFlagsLanguages.size();
	}

	@Override
	public Object getItem(int position) {
		return mFlagsLanguages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions are used as ids, so an id does not stay with its language when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Language language = (Language)getItem(position);
		ViewGroup view = (ViewGroup)convertView;
		if (view == null) {
			view = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(R.layout.flags_list_item, parent,false);
		}

		// A new click listener is set on every bind, recycled rows included, so the captured
		// position always matches the current row.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mFlagsListener.selectFlag(position);
			}
		});

		LanguageResourceMapper map = LanguageResourceMapper.getByCode(language);
		((TextView)view.findViewById(R.id.flag_name)).setText(map.getNameResource());
		((ImageView)view.findViewById(R.id.flag_image)).setImageDrawable(view.getResources().getDrawable(FlagUtils.getLanguageFlag(parent.getContext(), map)));

		
		return view;
	}

}
