/*
 * Classifies the device screen into one of the standard Android density buckets from its dpi.
 */
package com.drabenex.gamescommon;

import android.content.Context;
import android.util.DisplayMetrics;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.api.datasource.RequestLogger;
import com.drabenex.tools.utils.AppUtils;

public class CommonUtils {

    public enum DensityType {
        ldpi, mdpi, hdpi, xhdpi, xxhdpi, xxxhdpi
    }

    protected Context mContext;
    protected AppUtils mAppUtils;
    protected RequestLogger mRequestLogger;
    protected CredentialsManager mCredentialsManager;

    public static DensityType getDensityType(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Each dpi maps to the smallest bucket it does not exceed; for example, 400 dpi is above
        // XHIGH (320) and at most XXHIGH (480), so it is xxhdpi, and anything above 480 is
        // xxxhdpi.
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return DensityType.ldpi;
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return DensityType.mdpi;
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return DensityType.hdpi;
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            return DensityType.xhdpi;
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
            return DensityType.xxhdpi;
        }
        return DensityType.xxxhdpi;
    }
}
