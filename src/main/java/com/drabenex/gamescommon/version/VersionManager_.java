/*
 * Lazily creates one shared VersionManager_ that holds the application context, and fills its
 * inherited mPreferences field from the preferences singleton on first access.
 */
package com.drabenex.gamescommon.version;

import android.content.Context;

import com.drabenex.gamescommon.DrabenexGamesPreferences_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VersionManager_
    extends VersionManager
{

    private Context context;
    private static VersionManager_ instance;

    private VersionManager_(Context context) {
        this.context = context;
    }

    /**
     * The static view notifier is set to null while the instance is built and initialised, then
     * the caller's notifier is put back. Only the application context is kept, so the shared
     * instance does not hold on to an activity.
     */
    public static VersionManager_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new VersionManager_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
        mPreferences = DrabenexGamesPreferences_.getInstance_(context);
    }

}
