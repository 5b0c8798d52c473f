/*
 * Keeps one SoundManager for the process, bound to the application context. The first getInstance_
 * call builds it, sets context and preferences, and runs prepareSounds. Later calls return the
 * same instance and ignore their context argument. The view notifier is set to null during
 * construction, then restored.
 */
package com.drabenex.gamescommon.sounds;

import android.content.Context;

import com.drabenex.gamescommon.DrabenexGamesPreferences_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SoundManager_
    extends SoundManager
{

    private Context context_;
    private static SoundManager_ instance_;

    private SoundManager_(Context context) {
        context_ = context;
    }

    public static SoundManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SoundManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mContext = context_;
        mPreferences = DrabenexGamesPreferences_.getInstance_(context_);
        prepareSounds();
    }

}
