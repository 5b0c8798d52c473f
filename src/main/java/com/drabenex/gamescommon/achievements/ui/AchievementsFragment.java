/*
 * Shows all achievements in two forms, a list and a grid, held in a ViewSwitcher, with a header
 * whose own switcher follows which form is visible. afterInject runs once the views are bound. It
 * shows or hides the header, asks AchievementsManager for the achievements and fills both
 * adapters, both from the list returned now and from any list the listener delivers later.
 * Clicking an obtained achievement in either form asks the manager to show it. Views and managers
 * are supplied by AchievementsFragment_, which is why getNewFragment builds that subclass.
 */
package com.drabenex.gamescommon.achievements.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.tools.navigation.NavigationFragment;

import java.util.List;

public class AchievementsFragment extends
        NavigationFragment<AchievementsFragment.Callbacks> implements
        AdapterView.OnItemClickListener {

    public interface Callbacks {
    }

    private AchievementListAdapter mListAdapter = null;
    private AchievementGridAdapter mGridAdapter = null;

    /**
     * Defaults to true, and a "showHeader" fragment argument read in AchievementsFragment_ can
     * override it.
     */
    protected boolean showHeader = true;

    CommonDataSource mCommonDataSource;

    AchievementsManager mAchievementsManager;

    protected View header;

    protected GridView achievementsGrid;

    protected ViewSwitcher headerViewSwitcher, viewSwitcher;

    protected ListView achievementsList;

    /**
     * Child indexes of viewSwitcher: 0 is the list and 1 is the grid.
     */
    final int LIST_VIEW = 0, GRID_VIEW = 1;

    public AchievementsFragment() {
        // Required empty public constructor
    }

    public static Fragment getNewFragment() {
        return AchievementsFragment_.builder().build();
    }

    /**
     * Both adapters receive the same list instance. On the first call each adapter is created and
     * attached. Later calls only update the data, and re-attach the adapter when the view
     * currently holds a different one, as a freshly recreated view would.
     */
    final void populateAchievements(List<AchievementDTO> achievements) {
        // populating list adapter
        if (mListAdapter == null) {
            mListAdapter = new AchievementListAdapter(getActivity(), achievements);
            achievementsList.setAdapter(mListAdapter);
            achievementsList.setOnItemClickListener(this);
        } else {
            mListAdapter.updateAchievements(achievements);
            if (achievementsList.getAdapter() != mListAdapter) {
                achievementsList.setAdapter(mListAdapter);
                achievementsList.setOnItemClickListener(this);
            }
        }

        // populating grid adapter
        if (mGridAdapter == null) {
            mGridAdapter = new AchievementGridAdapter(getActivity(), achievements);
            achievementsGrid.setAdapter(mGridAdapter);
            achievementsGrid.setOnItemClickListener(this);
        } else {
            mGridAdapter.updateAchievements(achievements);
            if (achievementsGrid.getAdapter() != mGridAdapter) {
                achievementsGrid.setAdapter(mGridAdapter);
                achievementsGrid.setOnItemClickListener(this);
            }
        }
    }

    // Called once the views have been bound
    void afterInject() {
        // hide header if required
        if (!showHeader) {
            header.setVisibility(GridView.GONE);
        } else {
            header.setVisibility(ListView.VISIBLE);
        }

        // setup list
        List<AchievementDTO> achievements = mAchievementsManager.getAllAchievements(new AchievementsManager.IAchievementsListener() {
            @Override
            public void onAchievementsReceived(List<AchievementDTO> achievements) {
                populateAchievements(achievements);
            }
        });

        if (achievements != null) {
            populateAchievements(achievements);
        }

        // display the achievements list
        viewSwitcher.setDisplayedChild(LIST_VIEW);
    }

    @Override
    public Callbacks getDummyCallbacks() {
        // The Callbacks interface declares no methods, so this empty implementation is all a
        // fallback needs.
        return new Callbacks() {
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both adapters return an AchievementDTO from getItem, so this cast works for clicks from
        // either the list or the grid.
        AchievementDTO item = (AchievementDTO) parent.getItemAtPosition(position);

        // The status check also guards the list, where clicks on locked rows can still reach this
        // listener.
        if (item.getStatus() == AchievementDTO.Status.OBTAINED) {
            mAchievementsManager.showNewAchievementView(item);
        }
    }

    public void viewAcheivementGridClicked() {
        // The grid is switcher child 1, and header child 1 is paired with it so the header matches
        // the visible form.
        viewSwitcher.setDisplayedChild(GRID_VIEW);
        headerViewSwitcher.setDisplayedChild(1);
    }

    public void viewAcheivementListClicked() {
        viewSwitcher.setDisplayedChild(LIST_VIEW);
        headerViewSwitcher.setDisplayedChild(0);
    }
}
