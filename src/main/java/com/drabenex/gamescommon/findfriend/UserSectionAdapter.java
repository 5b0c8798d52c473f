/*
 * Backs a list of user sections and passes every row query to an IUserSectionPopulator, whose
 * loadSections is called after each change to what is shown. mUnfilteredSections is the base data
 * that every filter starts from. mSections is what the filter or the recent list currently shows.
 * mSearchResult holds extra results appended below while search text is set. BaseFilter rebuilds
 * mSections from the unfiltered copy and reloads the populator, and notifyDataSetChanged follows
 * each reload.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.drabenex.gamescommon.menu.friends.item.FriendsPanelItemType;
import com.drabenex.gamescommon.user.adapter.UserSection;
import com.drabenex.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserSectionAdapter extends BaseAdapter implements Filterable {

    private Context mContext;

    IUserSectionPopulator sectionPopulator;

    List<UserSection> mSections = new ArrayList<UserSection>();

    List<UserSection> mUnfilteredSections = new ArrayList<UserSection>();

    List<UserSection> mSearchResult;

    String searchValue = new String();

    boolean addSearchValue = false;

    boolean showRecent = false;

    private Filter mFilter;


    public UserSectionAdapter(Context pContext, IUserSectionPopulator sectionPopulator) {
        this(pContext, sectionPopulator, false);
    }

    public UserSectionAdapter(Context pContext, IUserSectionPopulator sectionPopulator,boolean showHeader) {
        this.mContext = pContext;
        this.sectionPopulator = sectionPopulator;

        sectionPopulator.loadSections(mSections);
    }


	/**
	 * Removes, in place, any user in the first given section who already appears in a shown
	 * section. i steps back after each removal so the element shifted into slot i is still
	 * checked. For example, with users [A, B, C] and B already shown, B is removed at index 1, i
	 * returns to 1, and C is checked next.
	 */
	final void removeDuplicate(List<UserSection> viewItems) {
		if (viewItems != null && viewItems.size()>0 && viewItems.get(0).getUsers()!=null) {
			UserSection searchResults = viewItems.get(0);
			List<UserSection> mSectionsNoModify = mSections ;
			for(UserSection section : mSectionsNoModify) {
				for (int i = 0; i < searchResults.getUsers().size(); i++) {
					if (section.getUsers().contains((searchResults.getUsers().get(i)))) {
						searchResults.getUsers().remove(i);
						i--;
					}
				}

			}
		}
	}


	/**
	 * Results that arrive once the search text is empty are dropped. The combined list is a new
	 * copy, so mSections keeps only the filtered local sections.
	 */
	public synchronized void addSearchResult(List<UserSection> searchResult) {
		if (isSearching()) {
			removeDuplicate(searchResult);
			mSearchResult = searchResult;
			List<UserSection> viewItems = new ArrayList<UserSection>(
					mSections);
			viewItems.addAll(mSearchResult);
			sectionPopulator.loadSections(viewItems);
			Logger.i(UserSectionAdapter.class.getName(), "addSearchResult "+viewItems.isEmpty());
			if (viewItems.isEmpty())
				sectionPopulator.loadSectionEmptyItem();
			notifyDataSetChanged();
		}
	}

	@Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public void clearFilter() {
        mSearchResult = null;
        searchValue = "";
    }

    public void clearSearch() {
        clearFilter();
        showRecent = false;
        // Copying keeps mSections and mUnfilteredSections as separate lists.
        mSections = new ArrayList<UserSection>(mUnfilteredSections);
        sectionPopulator.loadSections(mSections);
        notifyDataSetChanged();
        Logger.i("BaseFriend", "clearSearch");
    }

    public void filter(String filter){
        getFilter().filter(filter);
    }

    @Override
    public int getCount() {

        return sectionPopulator == null ? 0 : sectionPopulator.getSize();
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new BaseFilter(this);
        }
        return mFilter;
    }

    @Override
    public Object getItem(int position) {
        return sectionPopulator.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionPopulator.getTypeSection(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return sectionPopulator.populateView(mContext, convertView, this, position);

    }

    @Override
    public int getViewTypeCount() {
        // One type per FriendsPanelItemType, so getTypeSection must return values from 0 to this
        // count minus one.
        return FriendsPanelItemType.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        return sectionPopulator.isEnabled(position);
    }

    public boolean isSearching() {
        return !TextUtils.isEmpty(searchValue);
    }

    public boolean isShowRecent() {
        return this.showRecent;
    }

    public void loadSection(List<UserSection> pViewItems) {
        mSections = new ArrayList<UserSection>(pViewItems);
        // Two separate copies are kept: filtering replaces mSections, while mUnfilteredSections
        // stays the source for every later filter.
        mUnfilteredSections = new ArrayList<UserSection>(pViewItems);
        sectionPopulator.loadSections(pViewItems);
        Logger.i("BaseFriend", "loadSection");
    }

    public void refreshFriends(List<UserSection> viewItems) {
        mUnfilteredSections = new ArrayList<UserSection>(viewItems);
        // Makes the next publishResults re-append mSearchResult after refiltering the new friends
        // with the current text. publishResults clears the flag, so the append happens once.
        addSearchValue = true;
        getFilter().filter(searchValue);
        Logger.i("BaseFriend", "refreshFriends");
    }

    public void showRecentlySearched(List<UserSection> searchedViews) {
        showRecent = true;
        // Here mSections is the caller's list itself, not a copy.
        mSections = searchedViews;
        sectionPopulator.loadSections(mSections);
        notifyDataSetChanged();
    }

    public static class BaseFilter extends Filter {

        final UserSectionAdapter adapter;

        public BaseFilter(UserSectionAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            List<UserSection> filteredList = new ArrayList<UserSection>();

            for (UserSection userSection : adapter.mUnfilteredSections) {
                UserSection filterSection = userSection.filterSection(prefix);
                if (filterSection!=null) {
                    filteredList.add(filterSection);
                }
            }

            FilterResults results = new FilterResults();
            results.count = filteredList.size();
            results.values = filteredList;
            return results;


        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // Runs on the UI thread. An empty prefix sets searchValue to "", which makes
            // isSearching false, so later addSearchResult calls are ignored.
            adapter.searchValue = prefix.toString();
            adapter.mSections = (List<UserSection>) results.values;
            adapter.showRecent = false;
            if (adapter.addSearchValue && adapter.mSearchResult != null) {
                adapter.addSearchValue = false;
                List<UserSection> viewItems = new ArrayList<UserSection>(adapter.mSections);
                //Removing duplicates
                adapter.removeDuplicate(adapter.mSearchResult);
                viewItems.addAll(adapter.mSearchResult);
                adapter.sectionPopulator.loadSections(viewItems);
                if (viewItems.isEmpty())
                    adapter.sectionPopulator.loadSectionEmptyItem();
            } else {
                adapter.sectionPopulator.loadSections(adapter.mSections);
            }
            adapter.notifyDataSetChanged();

        }
    }

}
