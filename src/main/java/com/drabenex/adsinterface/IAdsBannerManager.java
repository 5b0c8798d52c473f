/*
 * The calls a banner ad place answers once started on an activity with an ad unit id.
 */
package com.drabenex.adsinterface;

import android.app.Activity;

/**
 * A banner ad place.
 */
public interface IAdsBannerManager {

    void destroy();

    void setPlacement(String placement);

    void start(Activity activity, String adUnitId);

    void stop();
}
