package com.drabenex.tools.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.drabenex.utils.Logger;

/**
 * The other Drabenex games: each is the package "com.drabenex." + its prefix.
 */
public class DrabenexAppsUtils {

    private static final String PACKAGE_PREFIX = "com.drabenex.";

    /**
     * Opens the game if it is installed, otherwise its page in the store.
     */
    public static void runOrGoToMarket(Activity activity, String gamePrefix) {
        String packageName = PACKAGE_PREFIX + gamePrefix;
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("DrabenexAppsUtils", "No activity for " + packageName, e);
        }
    }
}
