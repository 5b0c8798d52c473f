/*
 * Drives a dashboard menu tab: a ListView whose header is a user banner and whose rows come from
 * subclass hooks, rebuilt each time the tab is selected. init must run after onAttach and after
 * menuList is set, since it builds the banner from context and attaches the adapter. Row clicks go
 * first to the subclass hook onMenuItemClick, then to the built-in Facebook, Twitter or premium
 * action chosen by item type. Notification keys seen while rows are drawn are kept so onResume can
 * ask the badge manager to refresh them, and onDestroyView unregisters the row badges.
 */
package com.drabenex.gamescommon.dashboard.tabs.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.drabenex.R;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager;
import com.drabenex.gamescommon.dashboard.tabs.OnTabChangedListener;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.social.FacebookActionsDialog;
import com.drabenex.gamescommon.social.TwitterActionsDialog;
import com.drabenex.gamescommon.view.UserBannerView.UserBannerViewListener;
import com.drabenex.gamescommon.view.UserBannerView_;
import com.drabenex.tools.IApplicationMarket;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.social.facebook.FacebookManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseMenuFragment<Callbacks> extends NavigationFragment<Callbacks> implements OnTabChangedListener, UserBannerViewListener {

	/**
	 * Header banner; null until init runs, which is why onResume checks it.
	 */
	protected UserMenuBanneable banner;

    protected CredentialsManager mCredentialsManager;
    protected FacebookManager mFacebookManager;
    protected NotificationBadgeManager mBadgeNotificationManager;

    /**
     * The host activity, stored in onAttach; facebookAction and twitterAction cast it to
     * FragmentActivity, so the host must be one.
     */
    protected Context context;
    protected ListView menuList;
    /**
     * Keys of rows drawn so far, created lazily in getView; as a set it holds each key once even
     * when a row is drawn many times.
     */
    Set<String> notificationKeys;
    
    /**
     * Created on the first refreshMenuItems and reused after that; it wraps mItems, so that list
     * is the one refilled on each refresh.
     */
    private BaseMenuFragment<Callbacks>.MenuListAdapter mAdapter;
    private List<MenuListItem> mItems;

    @Override
    public void onSelected() {
        // Rows are rebuilt before the banner is redrawn, so both show current data when the tab
        // comes back.
        refreshMenuItems();
        this.banner.displayUserInfo(getActivity());
    }

    protected void init() {

        // The header is added before the first setAdapter call in refreshMenuItems, as older
        // ListView versions reject headers added after an adapter is set.
        this.banner = getUserBannerView();
        menuList.addHeaderView(this.banner.getView());
        refreshMenuItems();
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // The position counts the header view, so the item is read through the
                // AdapterView, whose wrapping adapter offsets for the header, not from mAdapter
                // directly.
                MenuListItem selectedMenuItem = (MenuListItem) adapter.getItemAtPosition(position);
                onMenuItemClick(selectedMenuItem);
                // The subclass hook runs before the default action, so it sees every click,
                // including the Facebook, Twitter and premium rows.
                onDefaultMenuItemClick(selectedMenuItem);
            }
        });

        List<Integer> defaultCoverImages = new ArrayList<Integer>();
        getDefaultCoverImages(defaultCoverImages);
        this.banner.setDefaultCoverImages(defaultCoverImages);
        this.banner.setAvatarOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAvatarClick();
            }
        });
        // Tapping anywhere on the banner acts like tapping the avatar.
        this.banner.getView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAvatarClick();
            }
        });
        this.banner.displayUserInfo(getActivity());
        this.banner.setListener(this);
    }

    protected UserMenuBanneable getUserBannerView() {
        return UserBannerView_.build(context);
    }

	@Override
	public void onViewProfile() {
		onAvatarClick();
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Implementations append cover image ids to the list passed in, which init then hands to the
     * banner.
     */
    public abstract void getDefaultCoverImages(List<Integer> context);
    
    /**
     * Implementations append rows to the given list, which is the adapter's own backing list,
     * already cleared; the order they add is the display order.
     */
    public abstract void getMenuItems(List<MenuListItem> items);
    
    public abstract void onMenuItemClick(MenuListItem menuItem);
    
    public abstract void onAvatarClick();


    /**
     * Update all menu items
     */
    public void refreshMenuItems() {
        if (mAdapter == null) {
            mItems = new ArrayList<MenuListItem>();
            mAdapter = new MenuListAdapter(mItems);
        }

        List<MenuListItem> items = mAdapter.getItems();
        if (items != null) {
            // The list is cleared and refilled in place so the adapter keeps the same list object;
            // notifyDataSetChanged then redraws the rows.
            items.clear();
            getMenuItems(items);
            mAdapter.notifyDataSetChanged();
        }
        
        menuList.setAdapter(mAdapter);
    }

    /**
     * Perform the default action of the facebook, twitter and pro items
     * 
     * @param menuItem
     */
    public void onDefaultMenuItemClick(MenuListItem menuItem) {
        // Only items built with a type, as by getFacebookItem, getTwitterItem and getProItem, take
        // an action here; NORMAL and PROFILE fall through.
        switch (menuItem.getType()) {
            case FACEBOOK:
                facebookAction();
                break;
            case TWITTER:
                twitterAction();
                break;
            case PRO:
                proAction();
                break;
            default:
                break;
        }
    }

    protected void facebookAction() {
    	
    	FragmentActivity activity = (FragmentActivity) context;
    	
    	// Looking up by tag reuses a dialog already held by the fragment manager instead of
    	// creating a second one.
    	FacebookActionsDialog facebookDialogFragment = (FacebookActionsDialog) activity.getSupportFragmentManager().findFragmentByTag("facebook_dialog");

    	if(facebookDialogFragment == null){
    		facebookDialogFragment = FacebookActionsDialog.newFragment("dashboard");
        	
    		// The link callback is set only on a newly created dialog; a dialog found by tag keeps
    		// whatever callbacks it already had.
    		facebookDialogFragment.setActionsCallbacks(new FacebookActionsDialog.ActionsCallbacks() {

				@Override
				public void onLinkSuccess() {
	            	BaseMenuFragment.this.banner.displayUserInfo(getActivity());
				}
        	});
    	}
        
        // Showing a dialog that is already added would throw, so it is shown only when not yet in
        // the fragment manager.
        if(!facebookDialogFragment.isAdded()){
        	facebookDialogFragment.show(activity.getSupportFragmentManager(), "facebook_dialog");
        }
        
    }
    
    protected void twitterAction() {
    	
    	FragmentActivity activity = (FragmentActivity) context;
    	
    	// Same reuse-by-tag pattern as facebookAction, but with no callback.
    	TwitterActionsDialog twitterDialog = (TwitterActionsDialog) activity.getSupportFragmentManager().findFragmentByTag("twitter_dialog");

    	if(twitterDialog == null){
    		twitterDialog = TwitterActionsDialog.newFragment();
    	}
    	
    	if(!twitterDialog.isAdded()){
    		twitterDialog.show(activity.getSupportFragmentManager(), "twitter_dialog");
        }

    }

    protected void proAction () {
    	Activity activity = getActivity();
    	// getActivity is null while detached, in which case the tap does nothing.
    	if(activity != null){
	        // The application object must implement IApplicationMarket, which supplies the store
	        // URL opened with ACTION_VIEW.
	        Uri uri = Uri.parse(((IApplicationMarket) activity.getApplication()).getPROMarketURL());
	        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri)); 
    	}
    }
	
    /**
     * Adapter that loads every item in the menu
     */
    class MenuListAdapter extends BaseAdapter {

        private final List<MenuListItem> menuItems;

        
        public MenuListAdapter(List<MenuListItem> menuItems) {
            super();
            this.menuItems = menuItems;
        }

        @Override
        public int getCount() {
            return this.menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return this.menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return this.menuItems.get(position).getId();
        }

        public List<MenuListItem> getItems() {
            return this.menuItems;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	MenuListItem menuListItem = (MenuListItem) getItem(position);
        	MenuListItemView view;
            // The recycled row view is reused when ListView offers one; loadItem then overwrites
            // its contents.
            if (convertView == null) {
                view = MenuListItemView_.build(context);
            } else {
                view = (MenuListItemView) convertView;
            }
            view.loadItem((MenuListItem) getItem(position));
            // Rows with a notification key are remembered and their badge pushed now, after
            // loadItem has registered the row's counter with the badge manager.
            if(menuListItem.getNotificationKey() != null) {
            	if (notificationKeys == null) {
            		notificationKeys = new HashSet<String>();
            	}
            	notificationKeys.add(menuListItem.getNotificationKey());
            	mBadgeNotificationManager.updateObservers(menuListItem.getNotificationKey());
            }
            return view;
        }
    }

    public MenuListItem getHelpItem(boolean isNew, int counter) {
        // Built-in rows use fixed negative ids, which getItemId reports: shop -1, Facebook -2,
        // Twitter -3, settings -4, help -5, premium -7.
        return new MenuListItem.ItemBuilder().id(-5).text(context.getString(R.string.help))
                .imageResource(R.drawable.dashboard_help).itemCount(counter).newItem(isNew).build();
    }

    public MenuListItem getSettingsItem(boolean isNew, int counter) {
        return new MenuListItem.ItemBuilder().id(-4).text(context.getString(R.string.settings))
                .imageResource(R.drawable.dashboard_settings).itemCount(counter).newItem(isNew).build();
    }

    public MenuListItem getFacebookItem(boolean isNew, int counter) {
        // The FACEBOOK type is what makes onDefaultMenuItemClick open the Facebook dialog.
        return new MenuListItem.ItemBuilder().id(-2).text(context.getString(R.string.facebook))
                .imageResource(R.drawable.dashboard_facebook).itemCount(counter)
                .type(MenuListItem.ItemType.FACEBOOK).newItem(isNew).build();
    }

    public MenuListItem getShopItem(boolean isNew, int counter) {
        // No type is set, so this row is NORMAL and only the subclass hook handles its click.
        return new MenuListItem.ItemBuilder().id(-1).text(context.getString(R.string.shop))
                .imageResource(R.drawable.dashboard_shop).itemCount(counter).newItem(isNew).build();
    }

    public MenuListItem getTwitterItem(boolean isNew, int counter) {
        return new MenuListItem.ItemBuilder().id(-3).text(context.getString(R.string.twitter))
                .imageResource(R.drawable.dashboard_twitter).itemCount(counter)
                .type(MenuListItem.ItemType.TWITTER).newItem(isNew).build();
    }
    
    public MenuListItem getProItem(boolean isNew, int counter) {
        return new MenuListItem.ItemBuilder().id(-7).text(context.getString(R.string.buy_premium))
                .imageResource(R.drawable.dashboard_pro_version).itemCount(counter)
                .type(MenuListItem.ItemType.PRO).newItem(isNew).build();
    }

    @Override
    public void onDeselected() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the child views currently attached are visited; the banner header is not a
        // MenuListItemView, so its cast throws and it is skipped.
        int listCount = menuList.getChildCount();
        for (int i = 0; i < listCount; ++i) {
            try {
                MenuListItemView view = (MenuListItemView) menuList.getChildAt(i);
                view.setOnClickListener(null);
                // onDestroy removes the row's badge counter from the badge manager.
                view.onDestroy();
            } catch (ClassCastException cce) {
                // ignore
            }
        }
        this.banner.setAvatarOnClickListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each known key is sent again so badges reflect changes made while the fragment was
        // paused.
        if (this.notificationKeys != null) {
        	for (String key : this.notificationKeys) {
        		mBadgeNotificationManager.updateObservers(key);
        	}
        }
        // banner is still null if init has not run yet.
        if (banner != null) {
        	banner.displayUserInfo(getActivity());
        }
    }
    
}
