/*
 * Pager adapter over an internal banner list: the page count is the list size, and getBanner reads
 * a page's banner. A page's view is its own key object, since isViewFromObject compares the two by
 * identity.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Las paginas del slide show de banners del dashboard, una por banner.
 */
public class BannerPageAdapter extends PagerAdapter {

    private final Context mContext;

    private final List<BannerItemDTO> mBanners = new ArrayList<BannerItemDTO>();

    public BannerPageAdapter(Context context) {
        mContext = context;
    }

    public BannerItemDTO getBanner(int position) {
        // Out-of-range positions, negative ones included, give null instead of an exception.
        return position >= 0 && position < mBanners.size() ? mBanners.get(position) : null;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
