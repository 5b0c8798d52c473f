/*
 * Plays short game sound effects, each tied to a raw audio resource, through MediaPlayer objects
 * cached by resource id. init creates the cache and starts a background task. That task loads each
 * resource and only afterwards stores its id in the matching field, so until then the field is
 * null and the matching play call does nothing. play checks the user's SOUND preference, which
 * defaults to on, then uses the cached player, loading it on demand if it is missing, and starts
 * it.
 */
package com.drabenex.apalabrados;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;

import java.util.Hashtable;

public class SoundPlayer {

    private static String TAG = "soundplayer";
    /**
     * Holds the player last picked by setSound; play starts it right after choosing it.
     */
    MediaPlayer _sound;
    protected Context _context;
    /**
     * A Hashtable has synchronized methods, so the background loader's puts and the UI thread's
     * gets do not corrupt the table.
     */
    private Hashtable<Integer, MediaPlayer> _sounds;

    protected DrabenexGamesPreferences mPreferences;
    /**
     * Written by the background loader and read on the caller's thread; each stays null until its
     * sound's load has been tried.
     */
    Integer sndBottleOpenId ;

    Integer sndClickId ;
    Integer sndClick2Id ;

    Integer sndClick5Id ;
    Integer sndGameOver2Id ;
    Integer sndLiftId ;
    Integer sndNewMessageId;

    Integer sndSendMessageId;
    Integer sndShuffleId;
    Integer sndSlideId;
    Integer sndWon2Id;
    Integer sndWordOk2Id;
    Integer sndWordOk4Id;
    Integer sndWordOkId;
    Integer sndWordWrong2Id;
    Integer sndCountdownId;

    /**
     * When create returns null or throws, nothing is cached and the error is only logged, so a
     * later play retries the load through setSound.
     */
    final void loadSound(final Integer soundId) {
        try {
            MediaPlayer sound = MediaPlayer.create(_context, soundId);
            if (sound != null)
                _sounds.put(soundId, sound);
        } catch (Exception e) {
            Log.d(TAG, "Exception in loadSound: " + e.getMessage());
        }
    }

    /**
     * The preference is read on every call, so turning sound off takes effect at the next effect.
     */
    private void play(final Integer soundId) {
        if (mPreferences.getBoolean(DrabenexGamesPreferences.Preference.SOUND,
                true)) {
            setSound(soundId);
            if (_sound != null)
                _sound.start();
        }
    }

    /**
     * A null id means the loader has not reached this sound yet, so nothing plays.
     */
    private void setSound(Integer soundId) {
        if (soundId == null) {
            _sound = null;
            Log.d(TAG, "setSound: soundId is null");
        } else {
            _sound = _sounds.get(soundId);
            if (_sound == null) {
                loadSound(soundId);
                _sound = _sounds.get(soundId);
            }
        }
    }

    /**
     * Needs _context set first, because the task calls MediaPlayer.create with it.
     */
    protected void init() {
        _sounds = new Hashtable<Integer, MediaPlayer>();

        // load all sounds in the background.
        new LoadSoundsTask(this).execute();
    }

    /**
     * Some sounds are shared: click serves game type, language and tile selector, and shuffle
     * serves recall, shuffle and swap.
     */
    public void playButtonClick() {
        play(sndClick5Id);
    }

    public void playCountdown() {
        play(sndCountdownId);
    }

    public void playCountingPoints() {
        play(sndWordOk4Id);
    }

    public void playError() {
        play(sndWordWrong2Id);
    }

    public void playGameTypeSelect() {
        play(sndClickId);
    }

    public void playLanguageSelect() {
        play(sndClickId);
    }

    public void playLeaveTile() {
        play(sndClick2Id);
    }

    public void playLoadGame() {
        play(sndBottleOpenId);
    }

    public void playLose() {
        play(sndGameOver2Id);
    }

    public void playMessageReceived() {
        play(sndNewMessageId);
    }

    public void playPartialWord() {
        play(sndWordOkId);
    }

    public void playPlay() {
        play(sndWordOk2Id);
    }

    public void playRecall() {
        play(sndShuffleId);
    }

    public void playShuffle() {
        play(sndShuffleId);
    }

    public void playSwap() {
        play(sndShuffleId);
    }

    public void playTakeTile() {
        play(sndLiftId);
    }

    public void playTileSelectorPopup() {
        play(sndClickId);
    }

    public void playTileSlide() {
        play(sndSlideId);
    }

    public void playWin() {
        play(sndWon2Id);
    }

    /**
     * A static nested class, so the task refers only to the player passed in.
     */
    static class LoadSoundsTask extends AsyncTask<Void, Void, Void> {

        final SoundPlayer soundPlayer;

        LoadSoundsTask(SoundPlayer sp) {

            soundPlayer = sp;
        }

        /**
         * The raw resource id is used directly as the cache key and as the value stored in the id
         * field.
         */
        private Integer loadSoundFromResource(int resId) {
            Integer soundId = resId;
            soundPlayer.loadSound(soundId);
            return soundId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Sounds load in this order; the fields further down stay null until their turn comes.
            soundPlayer.sndBottleOpenId = loadSoundFromResource(R.raw.bottle_open);
            soundPlayer.sndClickId = loadSoundFromResource(R.raw.click);
            soundPlayer.sndClick2Id = loadSoundFromResource(R.raw.click_2);
            soundPlayer.sndClick5Id = loadSoundFromResource(R.raw.click_5);
            soundPlayer.sndShuffleId = loadSoundFromResource(R.raw.shuffle);
            soundPlayer.sndSlideId = loadSoundFromResource(R.raw.slide);

            soundPlayer.sndGameOver2Id = loadSoundFromResource(R.raw.game_over_2);
            soundPlayer.sndLiftId = loadSoundFromResource(R.raw.lift);
            soundPlayer.sndNewMessageId = loadSoundFromResource(R.raw.new_message);
            soundPlayer.sndSendMessageId = loadSoundFromResource(R.raw.send_message);
            soundPlayer.sndWon2Id = loadSoundFromResource(R.raw.won_2);
            soundPlayer.sndWordOkId = loadSoundFromResource(R.raw.word_ok);
            soundPlayer.sndWordOk2Id = loadSoundFromResource(R.raw.word_ok_2);
            soundPlayer.sndWordOk4Id = loadSoundFromResource(R.raw.word_ok_4);
            soundPlayer.sndWordWrong2Id = loadSoundFromResource(R.raw.word_wrong_2);

            soundPlayer.sndCountdownId = loadSoundFromResource(R.raw.countdown);


            return null;
        }
    }
}
