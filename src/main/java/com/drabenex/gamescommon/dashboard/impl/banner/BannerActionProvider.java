/*
 * Empty interface; BannerSlideShow keeps one instance through setBannerActionProvider.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

public interface BannerActionProvider {

}
