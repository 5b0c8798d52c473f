/*
 * Keeps one SoundPlayer per process, built from the application context, and supplies its
 * preferences before it starts loading sounds.
 */
package com.drabenex.apalabrados;

import android.content.Context;

import com.drabenex.gamescommon.DrabenexGamesPreferences_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SoundPlayer_
    extends SoundPlayer
{

    private Context context_;
    private static SoundPlayer_ instance_;

    private SoundPlayer_(Context context) {
        context_ = context;
    }

    public static SoundPlayer_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SoundPlayer_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * _context and mPreferences must be set before init, since the loader and play use them.
     */
    private void init_() {
        _context = context_;
        mPreferences = DrabenexGamesPreferences_.getInstance_(context_);
        init();
    }

}
