package com.drabenex.widget.slidingtab;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

/**
 * The pages of a SlidingTabLayout, with what each tab shows besides its title.
 */
public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter {

    public SlidingTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** The badge view added to the tab of this page, or null. */
    public abstract View getNotificationBadge(int position);

    /** The icon of the tab of this page, or null. */
    public abstract Drawable getTabDrawable(int position);

    /** Whether the tab bounces when its badge gets news. */
    public abstract boolean shouldAnimate(int position);

    /** Whether the tab shows its title only while selected. */
    public abstract boolean shouldManageTextVisibility(int position);
}
