/*
 * Base fragment for a tabbed dashboard. It inflates a ViewPager and a SlidingTabLayout, lets
 * subclasses fill a DashboardPagerAdapter through addTabs, and styles the tab strip to use
 * badge-capable custom tab views. Page changes reach this fragment through the sliding tab, which
 * hides the keyboard and tells each page fragment implementing OnTabChangedListener whether it was
 * selected or deselected. A back press first returns the pager to its start page, which is the
 * last index in right-to-left layouts. Only when the pager is already there does the press pass on
 * to the activity.
 */
package com.drabenex.gamescommon.dashboard.tabs;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;
import com.drabenex.tools.navigation.BaseFragmentActivity.BackPressedCallbacks;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.utils.Utils;
import com.drabenex.widget.slidingtab.SlidingTabLayout;

public abstract class BaseDashboardTabsFragment<T> extends NavigationFragment<T> implements OnPageChangeListener, BackPressedCallbacks {

    public ViewPager pager;
    protected DashboardPagerAdapter adapter;
    protected SlidingTabLayout slidingTab;

    /**
     * Returns null before the view exists or when the adapter is not a FragmentPagerAdapter;
     * otherwise it returns whatever the adapter's getItem returns for that position.
     */
    public Fragment getFragmentAtPosition(int position) {
        return pager != null && pager.getAdapter() instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter) pager.getAdapter()).getItem(position) : null;
    }

    @Override
    public boolean onBackPressedCallback() {
        // Layout-direction queries exist only from API 17, so older devices always take the
        // left-to-right branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
            if (pager != null && pager.getCurrentItem() < pager.getChildCount() - 1) {
                pager.setCurrentItem(pager.getChildCount() - 1, true);
                return true;
            }
        }else{
            if (pager != null && pager.getCurrentItem() > 0) {
                pager.setCurrentItem(0, true);
                return true;
            }
        }
        // Returning false lets the back press proceed normally, because the pager is already on
        // its start page.
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_tabs_fragment_layout, container, false);

        pager = (ViewPager) view.findViewById(R.id.pager);

        // addTabs must run before setAdapter so that the pager and the tab strip see the full tab
        // count.
        adapter = new DashboardPagerAdapter(getChildFragmentManager(), getApplicationContext());
        addTabs(adapter);

        pager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive, so nearby tab fragments
        // are not torn down while the user switches tabs.
        pager.setOffscreenPageLimit(4);

        slidingTab = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        // Page events are received through the sliding tab, which is also attached to the pager
        // below.
        slidingTab.setOnPageChangeListener(this);
        // Each tab is built from the badge item layout, and the ids tell the strip where to place
        // the title, the icon and the badge.
        slidingTab.setCustomTabView(R.layout.dashboard_tabs_badge_item_layout, R.id.tab_text, R.id.tab_image, R.id.tab_badge_container);
        // 0x0 is a fully transparent colour, so the dividers are not visible.
        slidingTab.setDividerColors(0x0);
        slidingTab.setSelectedIndicatorColors(Color.WHITE);
        slidingTab.setSelectedIndicatorThickness(2);
        slidingTab.setBottomBorderThickness(0);
        slidingTab.setViewPager(pager);

        // ViewPager does not report its starting page as a selection, so page 0 is marked by hand
        // to select the first tab and notify its fragment.
        onPageSelected(0);

        return view;
    }

    protected abstract void addTabs(DashboardPagerAdapter adapter);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        Utils.hideKeyboardFromWindow(getActivity(), slidingTab.getWindowToken());
        for ( int i = 0; i < slidingTab.getTabStrip().getChildCount(); i++ ) {
            View tab = slidingTab.getTabStrip().getChildAt(i);

            // FragmentPagerAdapter tags attached fragments as "android:switcher:<pager
            // id>:<position>" by default; the lookup returns null for a page that has not been
            // added yet, and that page then gets no callback.
            Fragment pagerFragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            OnTabChangedListener listener = pagerFragment instanceof OnTabChangedListener ? (OnTabChangedListener) pagerFragment : null;

            if ( i == position ) {
                if ( listener != null ) {
                    listener.onSelected();
                }
                tab.setSelected(true);
            } else {
                if ( listener != null ) {
                    listener.onDeselected();
                }
                tab.setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
