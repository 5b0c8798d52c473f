/*
 * Holds the dashboard's tabs as an ordered list of DashboardPageItem and serves each tab's
 * fragment, title, icon, badge view and animation flags by position to the pager and the sliding
 * tab strip. Tabs are added through addTab before the adapter is attached, and the order in which
 * they are added is the tab order.
 */
package com.drabenex.gamescommon.dashboard.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.drabenex.widget.slidingtab.SlidingTabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DashboardPagerAdapter extends SlidingTabPagerAdapter {
    List<DashboardPageItem> items = new ArrayList<DashboardPageItem>();
    Context mContext;

    /**
     * Holder for one tab; icon is a drawable resource id, and zero or a negative value means no
     * icon.
     */
    public static class DashboardPageItem {
        int icon;
        String label;
        Fragment page;
        View badge;
        boolean shouldAnimate;
        /**
         * Defaults to true, and no constructor changes it.
         */
        boolean shouldManageTextVisibility = true;

        public DashboardPageItem(int icon, String label, Fragment page) {
            this.icon = icon;
            this.label = label;
            this.page = page;
        }
        /**
         * Same as the five-argument form with animation turned off.
         */
        public DashboardPageItem(int icon, String label, Fragment page, View badge) {
            this(icon, label, page, badge, false);
        }
        public DashboardPageItem(int icon, String label, Fragment page, View badge, boolean animate) {
            this(icon, label, page);
            this.badge = badge;
            this.shouldAnimate = animate;
        }
    }

    public DashboardPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    public void addTab(DashboardPageItem item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions index straight into the list, so an out-of-range position throws
        // IndexOutOfBoundsException.
        return items.get(position).page;
    }

    @Override
    public View getNotificationBadge(int position) {
        return items.get(position).badge;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).label;
    }

    @Override
    public Drawable getTabDrawable(int position) {
        int resId = items.get(position).icon;
        // An item built with icon 0 gets a null drawable instead of a resource lookup.
        return resId > 0 ? mContext.getResources().getDrawable(resId) : null;
    }

    @Override
    public boolean shouldAnimate(int position) {
        return items.get(position).shouldAnimate;
    }

    @Override
    public boolean shouldManageTextVisibility(int position) {
        return items.get(position).shouldManageTextVisibility;
    }
}
