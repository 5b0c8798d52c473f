/*
 * Feeds a list of achievements to a ListView, one AchievementItemView row per entry, reusing
 * recycled rows and rebinding each one in getView. isEnabled reports only obtained achievements as
 * selectable. updateAchievements replaces the backing list and notifies observers so the list
 * redraws.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabenex.gamescommon.datasource.dto.AchievementDTO;

import java.util.List;

public class AchievementListAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Held as passed in, and indexed directly by every positional method, so callers must keep
     * positions within its size.
     */
    private List<AchievementDTO> mAchievements;

    public AchievementListAdapter(Context context, List<AchievementDTO> achievements) {
        mContext = context;
        mAchievements = achievements;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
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
        // The row id is the achievement's own id, not its position in the list.
        return mAchievements.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AchievementItemView view = null;

        if (convertView == null) {
            // A new row comes from build, which inflates the layout and wires the child views
            // before bind runs. Recycled rows are cast back, since this adapter only produces
            // AchievementItemView rows.
            view = AchievementItemView_.build(mContext);
        } else {
            view = (AchievementItemView) convertView;
        }

        view.bind(getItem(position));

        return view;
    }

    /**
     * Override the isEnabled method to allow select only achievements that are unlocked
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
