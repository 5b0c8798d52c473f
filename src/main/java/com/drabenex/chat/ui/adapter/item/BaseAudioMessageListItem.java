/*
 * Shows an audio chat message in a list row and drives its playback through the IAudioPlayer
 * passed to showItem. Each showItem call checks whether the player reports this message's local
 * file as playing. If so, it re-registers the row's completion listener and restarts the
 * chronometer and the bar from the player's position; otherwise it shows the total length. The
 * play and pause buttons flip mPlaying, swap the child shown by mMediaButton, and start or stop
 * the chronometer and the bar. play() does nothing until showItem has supplied a player.
 */
package com.drabenex.chat.ui.adapter.item;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.drabenex.R;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.ui.IAudioPlayer;
import com.drabenex.chat.widget.AudioOnCompletionListener;
import com.drabenex.chat.widget.PausableChronometer;

/**
 * An audio message: play and pause it in the list, with its time and a bar that fills while it plays.
 */
public class BaseAudioMessageListItem extends BaseMediaMessageListItem {

    /**
     * These are child indices for mMediaButton.setDisplayedChild: the play button while stopped or
     * paused, and the pause button while playing.
     */
    private static final int CHILD_PLAY = 3;
    private static final int CHILD_PAUSE = 4;

    protected IAudioPlayer mAudioPlayer;
    protected PausableChronometer mChronometer;
    protected ImageView mProgressView;

    private boolean mPlaying = false;

    public BaseAudioMessageListItem(Context context) {
        super(context);
    }

    public BaseAudioMessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        mChronometer = (PausableChronometer) findViewById(R.id.chronometer_player);
        mProgressView = (ImageView) findViewById(R.id.alpha_view);

        mMediaButtonPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        mMediaButtonPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
    }

    private final AudioOnCompletionListener mOnCompletionListener = new AudioOnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            showStopped();
        }

        @Override
        public void stopAnimation() {
            if (mProgressView != null) {
                mProgressView.clearAnimation();
                mProgressView.setVisibility(INVISIBLE);
            }
        }
    };

    @Override
    protected void setDownloadState(int state) {
        super.setDownloadState(state);
        // For state 8, the media button is made visible with the child that matches mPlaying, so a
        // row bound during playback shows pause.
        if (state == 8) {
            mMediaButton.setVisibility(View.VISIBLE);
            mMediaButton.setDisplayedChild(mPlaying ? CHILD_PAUSE : CHILD_PLAY);
        }
    }

    public void showItem(ChatMessage message, IAudioPlayer audioPlayer) {
        mAudioPlayer = audioPlayer;
        String resource = message.getLocalResource();
        // The row counts as playing only if the message has a local file and the player reports
        // that exact file as playing. It is set before super.showItem so that any setDownloadState
        // call made from there already sees it.
        mPlaying = resource != null && audioPlayer != null && audioPlayer.isPlaying(resource);

        super.showItem(message);

        if (mPlaying) {
            audioPlayer.onNewItemListener(mOnCompletionListener, resource);
            int position = audioPlayer.getCurrentPosition(resource);
            // reset() clears the chronometer's paused state; without it, start() would overwrite
            // the base set below with the time kept at the last stop.
            mChronometer.reset();
            // A base this far in the past makes the chronometer show the player's position and
            // count on from it; for example, a position of 12000 ms shows 00:12.
            mChronometer.setBase(SystemClock.elapsedRealtime() - position);
            mChronometer.start();
            startProgress(audioPlayer.getCurrentPercent(resource), message.getLength() - position);
        } else {
            mChronometer.reset();
            displayTotalTime(message.getLength());
            mOnCompletionListener.stopAnimation();
        }
    }

    private void play() {
        if (mAudioPlayer == null || mChatMessage == null || mChatMessage.getLocalResource() == null)
            return;
        mAudioPlayer.playAudio(mChatMessage, mOnCompletionListener);
        String resource = mChatMessage.getLocalResource();
        int position = mAudioPlayer.getCurrentPosition(resource);
        mPlaying = true;
        mMediaButton.setDisplayedChild(CHILD_PAUSE);
        // If pause() stopped the chronometer and nothing has reset it since, start() replaces this
        // base with its own stopped time, so the count resumes from where it was paused.
        mChronometer.setBase(SystemClock.elapsedRealtime() - position);
        mChronometer.start();
        startProgress(mAudioPlayer.getCurrentPercent(resource), mChatMessage.getLength() - position);
    }

    private void pause() {
        if (mAudioPlayer != null)
            mAudioPlayer.pauseAudio();
        mPlaying = false;
        mMediaButton.setDisplayedChild(CHILD_PLAY);
        mChronometer.stop();
        if (mProgressView != null)
            mProgressView.clearAnimation();
    }

    private void showStopped() {
        mPlaying = false;
        mMediaButton.setDisplayedChild(CHILD_PLAY);
        mChronometer.reset();
        displayTotalTime(mChatMessage != null ? mChatMessage.getLength() : 0);
    }

    private void startProgress(float fromPercent, long remainingMillis) {
        if (mProgressView == null)
            return;
        // The X scale runs from fromPercent to 1.0 while Y stays fixed; with the default pivot at
        // the left edge, the bar fills rightwards.
        ScaleAnimation animation = new ScaleAnimation(fromPercent, 1.0f, 1.0f, 1.0f);
        animation.setInterpolator(getContext(), android.R.anim.linear_interpolator);
        // The value is clamped because setDuration throws on a negative duration, which a position
        // past the stored length would produce.
        animation.setDuration(Math.max(0, remainingMillis));
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!mPlaying && mProgressView != null)
                    mProgressView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mProgressView.setVisibility(VISIBLE);
        mProgressView.startAnimation(animation);
    }

    private void displayTotalTime(long totalTime) {
        // For example, 125000 ms gives 2 minutes and (125000 - 120000) / 1000 = 5 seconds, shown
        // as 02:05; minutes past 99 print in full.
        long minutes = totalTime / (60 * 1000);
        long seconds = (totalTime - minutes * 60 * 1000) / 1000;
        mChronometer.setText((minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds);
    }
}
