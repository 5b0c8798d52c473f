/*
 * Dashboard banner carousel made of an auto-scrolling pager and a circle page indicator, logging
 * analytics as pages change. The generated BannerSlideShow_ injects the logger and managers,
 * inflates the layout, binds mViewPager and mPageIndicator and then calls afterViews. Only after
 * that is the pager usable. The indicator is given this class as its page-change listener, so
 * every page selection goes through onPageSelected.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.drabenex.gamescommon.analyticsevent.banner.BannerShowEvent;
import com.drabenex.gamescommon.analyticsevent.banner.BannerSlideEvent;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.widget.pageindicator.CirclePageIndicator;

public class BannerSlideShow extends RelativeLayout implements ViewPager.OnPageChangeListener, BannerItemView.Callbacks {

	AnalyticsLogger mAnalyticsLogger;

	BannerAutoScrollViewPager mViewPager;

	CirclePageIndicator mPageIndicator;

	private BannerActionProvider mBannerActionProvider;

	BannerAutoScrollViewPager.OnInterceptTouchEventListener mOnInterceptTouchListener;

	private BannerSlideShowListener mOnNoBannersToShowListener;

	private BannerPageAdapter mPageAdapter;

	protected CredentialsManager mCredentialManager;

	protected DtoPersistanceManager mDtoPersistanceManager;

	/**
	 * Static, so it is shared by all instances and outlives any one view. It holds the index last
	 * passed to onPageSelected, which is used to name the banner a user slid away from.
	 */
	private static int sLastPage;

	private boolean mIsSliding;

	private static long sTrackedBannerFirstShowId = -1;

	///////////////////////////////////////////////////////////////////////////
	//                                                                       //
	//                               Life cycle                              //
	//                                                                       //
	///////////////////////////////////////////////////////////////////////////
	public BannerSlideShow(Context context, AttributeSet attrs) {

		super(context, attrs);
	}


	///////////////////////////////////////////////////////////////////////////
	//                                                                       //
	//                               OnPageChangedListener				     //
	//                                                                       //
	///////////////////////////////////////////////////////////////////////////
	@Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageSelected(int i) {
		// A set flag marks this change as a user slide. It is cleared so the next automatic page
		// change is not counted as one. Example: a swipe from page 2 to 3 logs BannerSlideEvent
		// for banner 2, then BannerShowEvent for banner 3, and sLastPage becomes 3.
		if (mViewPager.isManualSlide) {
			mViewPager.isManualSlide = false;
			mAnalyticsLogger.tagEvent(new BannerSlideEvent(mPageAdapter.getBanner(sLastPage)));
		}
		mAnalyticsLogger.tagEvent(new BannerShowEvent(mPageAdapter.getBanner(i)));

		// Must come after both log calls, which still need the previous index.
		sLastPage = i;
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	///////////////////////////////////////////////////////////////////////////
	//                                                                       //
	//                            AfterViews                                 //
	//                                                                       //
	///////////////////////////////////////////////////////////////////////////
	public void afterViews() {

		// Runs only once the generated subclass has bound the views, so mViewPager and
		// mPageIndicator are set here.
		mPageAdapter = new BannerPageAdapter(getContext());
		mViewPager.setAdapter(mPageAdapter);

		mPageIndicator.setViewPager(mViewPager);
		// The indicator is attached to the pager and forwards page events to this class.
		mPageIndicator.setOnPageChangeListener(this);

		// Applies a listener that was given before the views existed.
		if (mOnInterceptTouchListener != null) {
			mViewPager.setOnInterceptTouchListener(mOnInterceptTouchListener);
		}
	}


	/**
	 * Needs afterViews to have run first, because mViewPager is null until then.
	 */
	public void setBannerOnTouchListener(View.OnTouchListener listener) {

		mViewPager.setOnTouchListener(listener);
	}


	///////////////////////////////////////////////////////////////////////////
	//                                   Util                                //
	//                                                                       //
	///////////////////////////////////////////////////////////////////////////
	public void stopAutoSlide() {

		mIsSliding = false;
		mViewPager.stopAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();
		// Auto-scroll is stopped once the view leaves the window, so the pager does not keep
		// paging while off screen.
		stopAutoSlide();
	}


	///////////////////////////////////////////////////////////////////////////
	//                                                                       //
	//                                SetterS                                //
	//                                                                       //
	///////////////////////////////////////////////////////////////////////////
	public void setBannerActionProvider(BannerActionProvider bannerActionProvider) {

		mBannerActionProvider = bannerActionProvider;
	}


	/**
	 * Works before or after the views exist. The listener is stored and, if the pager is not bound
	 * yet, applied later in afterViews.
	 */
	public void setOnInterceptTouchListener(BannerAutoScrollViewPager.OnInterceptTouchEventListener listener) {

		mOnInterceptTouchListener = listener;
		if (mViewPager != null) {
			mViewPager.setOnInterceptTouchListener(mOnInterceptTouchListener);
		}
	}


	public void setOnNoBannersToShowListener(BannerSlideShowListener listener) {
		mOnNoBannersToShowListener = listener;
	}


	///////////////////////////////////////////////////////////////////////////
	//		 																 //
	//                               Classes 								 //
	//                                                                       //
	///////////////////////////////////////////////////////////////////////////

	public interface BannerSlideShowListener {

	}

}
