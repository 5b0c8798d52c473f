/*
 * Plays a chat message's audio from a gallery item, with one button that cycles through stopped,
 * playing and paused. Each tap sends the change to the IAudioPlayer, starts or stops the
 * chronometer, and starts, pauses or resumes a horizontal scale animation on an overlay that runs
 * for the message length. When the animation ends, the view resets to STOPPED and shows the total
 * time again. The click handlers use mTap, mAudioPlayerListener and mChatMessage without checks,
 * so their setters must be called before the user taps.
 */
package com.drabenex.chat.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.drabenex.R;
import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.log.CLogger;
import com.drabenex.chat.ui.GalleryFragment.ITapForwarding;
import com.drabenex.chat.ui.IAudioPlayer;

public class GalleryItemAudio extends RelativeLayout {
	
	enum AudioStatus {
		PLAYING, STOPPED, PAUSED
	};

	ITapForwarding mTap;
	IAudioPlayer mAudioPlayerListener;
	
	ChatMessage mChatMessage;

	ImageView mAlphaView;
	private ViewFlipper mButtonPlay;
	PausableChronometer mChronometer;

	AudioStatus status = AudioStatus.STOPPED;
	PausableScaleAnimation mAnimation;

	/**
	 * The overlay's X scale goes linearly from fromX to toX over audioDuration ms, so its width
	 * follows playback; fillAfter holds the last frame until onAnimationEnd clears it.
	 */
	final PausableScaleAnimation createProgressAnimation(long audioDuration, float fromX, float toX) {
		PausableScaleAnimation animation = new PausableScaleAnimation(fromX, toX, 1.0f, 1.0f);
		animation.setInterpolator(getContext(), android.R.anim.linear_interpolator);
		animation.setDuration(audioDuration);
		animation.setFillAfter(true);

		
		mAlphaView.setVisibility(View.VISIBLE);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				mAlphaView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The end of the animation is treated as the end of playback: the chronometer is
				// reset, the overlay hidden, the label set back to the full length, and the state
				// returned to STOPPED so the next tap plays from the start.
				mChronometer.reset();
				mAlphaView.setVisibility(View.INVISIBLE);
				mAlphaView.clearAnimation();
				displayTotalTime(mChatMessage.getLength());
				CLogger.d("CHAT", "onAnimationEnd");
				setStatus(AudioStatus.STOPPED);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
		return animation;
	}

	final void displayTotalTime(long totalTime) {
		// For example, 125000 ms gives 2 minutes and 5 seconds, shown as "02:05"; leftover
		// milliseconds are dropped.
		long minutes = (totalTime) / (60 * 1000);
		long seconds = ((totalTime) - (minutes * (60 * 1000))) / (1000);
		mChronometer.setText((minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds);
	}

	
	private void init(Context context) {
		inflate(context, R.layout.gallery_item_audio, this);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//This allows a forwarding event to the listener, so it knows that a single tap has been done.
				mTap.onSingleTap();
			}
		});
		mAlphaView = (ImageView) findViewById(R.id.alpha_view);
		mButtonPlay = (ViewFlipper) findViewById(R.id.chat_button_media);
		// setStatus shows child 4 while playing and child 3 otherwise; the view starts as STOPPED.
		mButtonPlay.setDisplayedChild(3);
		mChronometer = (PausableChronometer) findViewById(R.id.chronometer_player);
		mButtonPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (status) {
				case STOPPED:
					mAudioPlayerListener.playAudio(mChatMessage, new AudioOnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
						}
						
						@Override
						public void stopAnimation() {
							mAlphaView.clearAnimation();
						}
					});
					// The base is set to now so the chronometer counts from zero.
					mChronometer.setBase(SystemClock.elapsedRealtime());
					mChronometer.start();
					mAnimation = createProgressAnimation(mChatMessage.getLength(), 0.0f, 1.0f);
					mAlphaView.startAnimation(mAnimation);
					
					setStatus(AudioStatus.PLAYING);
					break;
				case PAUSED:
					// This resumes the mAnimation created by the earlier STOPPED tap, so PAUSED is
					// only reachable after playback has started.
					mAudioPlayerListener.resumeAudio(mChatMessage);
					mChronometer.start();
					mAnimation.resume();
					setStatus(AudioStatus.PLAYING);
					break;
				case PLAYING:
					mAudioPlayerListener.pauseAudio();
					mChronometer.stop();
					mAnimation.pause();
					setStatus(AudioStatus.PAUSED);
					break;
				}
			}
		});
	}

	public AudioStatus getStatus() {
		return status;
	}

	public void setAudioListener(IAudioPlayer audioPlayer) {
		this.mAudioPlayerListener = audioPlayer;
	}
	
	public void setChatMessage(ChatMessage message) {
		this.mChatMessage = message;
		displayTotalTime(message.getLength());
	}

	public void setStatus(AudioStatus status) {
		this.status = status;
		if(status == AudioStatus.PLAYING)
			mButtonPlay.setDisplayedChild(4);
		else
			mButtonPlay.setDisplayedChild(3);
	}

	public GalleryItemAudio(Context context) {
		super(context);
		init(context);
	}
	
	public GalleryItemAudio(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public GalleryItemAudio(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * While paused, each frame moves the start time forward so that elapsed time stays fixed and
	 * the scale stays where it was.
	 */
	public class PausableScaleAnimation extends ScaleAnimation {

		private long mElapsedAtPause = 0;
		private boolean mPaused = false;

		public PausableScaleAnimation(float fromX, float toX, float fromY, float toY) {
			super(fromX, toX, fromY, toY);
		}

		@Override
		public boolean getTransformation(long currentTime, Transformation outTransformation) {
			// A zero mElapsedAtPause means not yet captured. Example: start 1000, first paused
			// frame at 4000 stores 3000; at frame 9000 the start becomes 6000, so progress stays
			// at 3000 ms.
			if (mPaused && mElapsedAtPause == 0) {
				mElapsedAtPause = currentTime - this.getStartTime();
			}
			if (mPaused)
				setStartTime(currentTime - mElapsedAtPause);
			return super.getTransformation(currentTime, outTransformation);
		}

		public void pause() {
			// This clears the stored value so the next frame captures a new elapsed time.
			mElapsedAtPause = 0;
			mPaused = true;
		}

		public void resume() {
			mPaused = false;
		}
	}

	public void setTapListener(ITapForwarding mTap) {
		this.mTap = mTap;
	}
}
