/*
 * Feeds a list of achievements to a grid, one AchievementGridItemView per entry, reusing recycled
 * cells and rebinding them on each getView call. Only obtained achievements report as enabled, so
 * the grid lets only those be selected, and updateAchievements swaps the whole backing list and
 * tells observers to redraw.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.datasource.dto.AchievementDTO;

import java.util.List;

public class AchievementGridAdapter extends BaseAdapter {

	protected Context mContext;
	/**
	 * The list is held as passed in, and every positional method indexes it directly, so positions
	 * must lie within 0 to size minus one.
	 */
	private List<AchievementDTO> mAchievements;

	public AchievementGridAdapter(Context context, List<AchievementDTO> achievements) {
		mContext = context;
		mAchievements = achievements;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		return mAchievements.size();
	}

	@Override
	public AchievementDTO getItem(int position) {
		return mAchievements.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the DTO's own id, so a listener reading the id gets the achievement's id
		// rather than its position.
		return mAchievements.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AchievementGridItemView view = null;

		if (convertView == null) {
			view = AchievementGridItemView_.build(mContext);
		} else {
			// A recycled view can be cast back because this adapter only ever hands
			// AchievementGridItemView instances to the grid.
			view = (AchievementGridItemView) convertView;
		}

		view.bind(getItem(position));

		return view;
	}

	/**
	 * Override the isEnabled method to allow select only achievements that are
	 * unlocked
	 */
	@Override
	public boolean isEnabled(int position) {
		return mAchievements.get(position).getStatus() == AchievementDTO.Status.OBTAINED;
	}

	public void updateAchievements(List<AchievementDTO> achievements) {
		mAchievements = achievements;
		notifyDataSetChanged();
	}
}
