/*
 * Builds one tab per page of a ViewPager inside a single horizontal strip and keeps the tabs, the
 * strip's scroll position and a selection line in step with the pager. setViewPager clears the
 * strip, installs an internal page listener and creates the tabs from the adapter. As the pager
 * moves, that listener updates the strip's selected position and offset, scrolls the selected tab
 * toward the centre and forwards each event to the listener set through setOnPageChangeListener.
 * The styling setters only change fields of the strip and redraw it, so they can be called before
 * or after setViewPager.
 */
package com.drabenex.widget.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal strip of tabs over a ViewPager: one tab per page, a click on a tab selects its page, and a line
 * under the selected tab follows the pager as it scrolls. Tabs come from a custom layout (setCustomTabView) and,
 * with a SlidingTabPagerAdapter, show the page's icon and badge.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only direct child of this scroll view; the tab views are children of the strip, so child
     * indexes match page positions.
     */
    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    /**
     * Stays 0 until setCustomTabView is called; with 0 each tab is a plain padded TextView.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private int mTabViewImageViewId;
    private int mTabViewBadgeContainerId;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the visible width, so the weighted tabs fill it when they are
        // narrower than the screen.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        // The strip has to be added here because the scroll view takes only one child and every
        // tab goes into it.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId, int imageViewId, int badgeContainerId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
        mTabViewImageViewId = imageViewId;
        mTabViewBadgeContainerId = badgeContainerId;
    }

    /**
     * Colours are picked by tab index modulo the array length, so two colours alternate from tab
     * to tab.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    public void setDividerColors(int... colors) {
        mTabStrip.mDividerColors = colors;
        mTabStrip.invalidate();
    }

    public void setSelectedIndicatorThickness(int thicknessDp) {
        mTabStrip.mIndicatorThickness = dpToPx(thicknessDp);
        mTabStrip.invalidate();
    }

    public void setBottomBorderThickness(int thicknessDp) {
        mTabStrip.mBottomBorderThickness = dpToPx(thicknessDp);
        mTabStrip.invalidate();
    }

    /**
     * Pager events reach this listener by forwarding, because setViewPager replaces the pager's
     * own listener with the internal one.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public ViewGroup getTabStrip() {
        return mTabStrip;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first so that calling this again does not duplicate them; a null
        // pager leaves the strip empty.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
            // Puts the line under the current page at once instead of waiting for the first scroll
            // event.
            mTabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
        }
    }

    private int dpToPx(int dp) {
        // Truncates the pixel count: 16 dp at density 1.5 gives 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        // Only this adapter supplies icons, badges and text-visibility rules; any other adapter
        // gets titles only.
        SlidingTabPagerAdapter tabAdapter = adapter instanceof SlidingTabPagerAdapter ? (SlidingTabPagerAdapter) adapter : null;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // The title view may be missing from the custom layout, so the text is set only
                // when it is found.
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                tabTitleView = new TextView(getContext());
                tabTitleView.setGravity(Gravity.CENTER);
                int padding = dpToPx(16);
                tabTitleView.setPadding(padding, padding, padding, padding);
                tabView = tabTitleView;
            }
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }

            if (tabAdapter != null) {
                ImageView imageView = (ImageView) tabView.findViewById(mTabViewImageViewId);
                Drawable drawable = tabAdapter.getTabDrawable(i);
                if (imageView != null && drawable != null) {
                    imageView.setImageDrawable(drawable);
                }
                View badge = tabAdapter.getNotificationBadge(i);
                if (badge != null) {
                    ViewGroup badgeContainer = (ViewGroup) tabView.findViewById(mTabViewBadgeContainerId);
                    if (badgeContainer != null) {
                        // A view can have only one parent, so a badge still attached to an earlier
                        // tab is detached before it is added here.
                        if (badge.getParent() instanceof ViewGroup) {
                            ((ViewGroup) badge.getParent()).removeView(badge);
                        }
                        badgeContainer.addView(badge);
                    }
                    // A tab view that implements the badge interface also receives the badge and
                    // whether it should animate.
                    if (tabView instanceof SlidingTabBadgeInterface) {
                        ((SlidingTabBadgeInterface) tabView).addBadge(badge);
                        ((SlidingTabBadgeInterface) tabView).shouldAnimate(tabAdapter.shouldAnimate(i));
                    }
                }
            }

            // Width 0 with weight 1 gives every tab an equal share of the strip's width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView, lp);
        }
        // Applies the title visibility rule to the page that is current when the tabs are built.
        updateTextVisibility(mViewPager.getCurrentItem());
    }

    private void updateTextVisibility(int selected) {
        if (!(mViewPager.getAdapter() instanceof SlidingTabPagerAdapter)) {
            return;
        }
        SlidingTabPagerAdapter tabAdapter = (SlidingTabPagerAdapter) mViewPager.getAdapter();
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View title = mTabStrip.getChildAt(i).findViewById(mTabViewTextViewId);
            // Only tabs the adapter marks as managed are changed; the selected one shows its
            // title, the others hide it with GONE.
            if (title != null && tabAdapter.shouldManageTextVisibility(i)) {
                title.setVisibility(i == selected ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void scrollToTab(int tabIndex, float positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Follows the pager's offset: a tab at left 300 and width 100, half-way to the next
            // page, targets 350.
            int targetScrollX = selectedChild.getLeft() + (int) (positionOffset * selectedChild.getWidth());
            // Centres the target: in a 400 px wide view it scrolls to 350 - (400 - 100) / 2 = 200.
            scrollTo(targetScrollX - (getWidth() - selectedChild.getWidth()) / 2, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores positions that have no tab, so the strip is never asked for a missing child.
            if (position < mTabStrip.getChildCount()) {
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
                scrollToTab(position, positionOffset);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already moves the line and the scroll; only
            // when the pager is idle are they set here directly to the selected page.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            updateTextVisibility(position);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /** The row of tabs; draws the bottom border, the dividers and the line under the selected tab. */
    private static class TabStrip extends LinearLayout {
        /**
         * Defaults used until the setters replace them: one indicator colour and one translucent
         * divider colour.
         */
        int[] mIndicatorColors = {0xFF33B5E5};
        int[] mDividerColors = {0x20000000};
        int mIndicatorThickness;
        int mBottomBorderThickness;
        private final Paint mPaint = new Paint();
        private final float mDensity;
        private int mSelectedPosition;
        /**
         * Fraction from 0 to 1 of the way from the selected tab to the next one.
         */
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; without this line none of the lines would be
            // drawn.
            setWillNotDraw(false);
            mDensity = getResources().getDisplayMetrics().density;
            // Default thicknesses of 3 dp for the line and 2 dp for the border, converted with the
            // screen density.
            mIndicatorThickness = (int) (3 * mDensity);
            mBottomBorderThickness = (int) (2 * mDensity);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();

            if (childCount > 0) {
                View selectedTitle = getChildAt(mSelectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                // The colour comes from the selected position alone and is not blended during a
                // scroll.
                int color = mIndicatorColors[mSelectedPosition % mIndicatorColors.length];
                if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                    View nextTitle = getChildAt(mSelectedPosition + 1);
                    // Blends the edges toward the next tab: at offset 0.25, with the current tab
                    // at 0–100 and the next at 100–200, the line runs from 25 to 125.
                    left = (int) (mSelectionOffset * nextTitle.getLeft() + (1f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * nextTitle.getRight() + (1f - mSelectionOffset) * right);
                }
                mPaint.setColor(color);
                canvas.drawRect(left, height - mIndicatorThickness, right, height, mPaint);
            }

            mPaint.setColor(0x26000000);
            // Drawn after the selection line, so the border covers the bottom pixels of that line
            // where they overlap.
            canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mPaint);

            // Dividers span the middle half of the height, from a quarter to three quarters.
            int dividerTop = height / 4;
            mPaint.setStrokeWidth(Math.max(1, (int) mDensity));
            // Draws one divider fewer than the number of tabs, at the right edge of each tab
            // except the last.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                mPaint.setColor(mDividerColors[i % mDividerColors.length]);
                canvas.drawLine(child.getRight(), dividerTop, child.getRight(), height - dividerTop, mPaint);
            }
        }
    }
}
