/*
 * Supplies one shared GameLanguagesManager per process. It is created on the first getInstance_
 * call with the application context, and init_ wires it to the shared DrabenexGamesPreferences
 * instance, so every caller sees the same cached language list.
 */
package com.drabenex.gamescommon;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameLanguagesManager_
        extends GameLanguagesManager {

    private Context context_;

    private static GameLanguagesManager_ instance_;

    public static GameLanguagesManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new GameLanguagesManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private GameLanguagesManager_(Context context) {
        context_ = context;
    }

    private void init_() {
        // The preferences must be assigned before any language call, because both getter and
        // setter dereference them.
        mDrabenexGamesPreferences = DrabenexGamesPreferences_.getInstance_(context_);
    }
}
