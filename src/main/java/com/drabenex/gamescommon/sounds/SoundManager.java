/*
 * Preloads sound resources into a SoundPool and plays them by resource ID when the SOUND
 * preference is on. prepareSounds creates the pool and a map from resource ID to pool sound ID. It
 * loads the achievement sound at once and, if the application implements IAppSounds, loads that
 * list on a background thread.
 */
package com.drabenex.gamescommon.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.IConstants;

import java.util.ArrayList;

public class SoundManager implements IConstants {

    Context mContext;

    DrabenexGamesPreferences mPreferences;

    private SparseIntArray appSoundsMap = null;
    private SoundPool appSoundPool = null;
    private MediaPlayer mSplashMP = null;

    private void loadCommonSounds() {
        appSoundsMap.put(ACHIEVEMENT_UNLOCK, appSoundPool.load(
                mContext, ACHIEVEMENT_UNLOCK, 1));
    }

    final void loadSounds(ArrayList<Integer> inAppSounds) {
        if (appSoundsMap != null) {
            try {
                for (Integer sound : inAppSounds) {
                    // Keys are resource IDs and values are the sound IDs that SoundPool returns.
                    // Any exception stops the loop, so the sounds after the failing one stay
                    // unloaded.
                    appSoundsMap.put(sound, appSoundPool.load(mContext, sound, 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadSoundsAsync(final ArrayList<Integer> inAppSounds) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                loadSounds(inAppSounds);
            }

        }).start();
    }

    public int play(int inSound) {
        return play(inSound, 0, 1);
    }

    /**
     * Returns the SoundPool stream ID, or 0 when sound is off, when the ID is not yet in the map,
     * or when play throws. play(id) uses loop 0, meaning play once, at rate 1, normal speed.
     */
    public int play(int inSound, int inLoop, int inNormalRate) {
        if (mPreferences.getBoolean(DrabenexGamesPreferences.Preference.SOUND, true)
                && appSoundsMap.indexOfKey(inSound) >= 0) {
            try {
                return appSoundPool.play(appSoundsMap.get(inSound), 1, 1, 1,
                        inLoop, inNormalRate);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    public void prepareSounds() {
        if (appSoundPool == null) {
            appSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        if (appSoundsMap == null) {
            appSoundsMap = new SparseIntArray(35);
            loadCommonSounds();
            if (mContext.getApplicationContext() instanceof IAppSounds) {
                loadSoundsAsync(((IAppSounds)mContext.getApplicationContext()).getApplicationSounds());
            }
        }
    }

}
