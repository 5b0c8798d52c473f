/*
 * Shows a game countdown as minutes and seconds, driven by a nested CountDownTimer subclass that
 * ticks once per second and writes straight into this view's fields. initCountdown stops any
 * earlier countdown before starting a new one and showing the text; stopCountdown, also run on
 * detach, cancels the timer, the repeating sound and the blink, then resets and hides the text.
 * When warnings are enabled, ticks turn the text red under 60 seconds, and under 15 seconds start
 * a sound every second on a single-thread executor plus a blinking animation. The listener hears
 * about expiry and about every whole two minutes of remaining time.
 */
package com.drabenex.apalabrados.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.apalabrados.SoundPlayer;
import com.drabenex.apalabrados.SoundPlayer_;
import com.drabenex.apalabrados.pro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GameHeaderTimerView extends LinearLayout {

    private final int normalColor = Color.WHITE;
    private final int warningColor = Color.RED;
    private FastTimer timer;
    TextView timerTextView;
    /**
     * Threshold in milliseconds (60000) below which the text turns red, only for countdowns
     * started with triggerOnFinish.
     */
    long firstWarningTimer = 60 * 1000L;
    /**
     * Threshold in milliseconds (15000) below which the repeating sound and the blink start.
     */
    long secondWarningTimer = 15 * 1000L;
    /**
     * Handle to the scheduled sound task; onTick checks it so only one schedule runs, and
     * stopCountdown and onFinish cancel it.
     */
    Future<?> playCountdownFuture;
    Runnable playCountdownTask;
    Animation timerAnimation;
    GameHeaderTimerListener listener;
    ScheduledThreadPoolExecutor threadPoolExecutor;
    SoundPlayer mSoundPlayer;
    /**
     * Formats a remaining duration as a Date, for example 75000 ms becomes "1:15"; init sets UTC
     * so the device time zone does not shift the result.
     */
    final SimpleDateFormat dateFormat;

    public GameHeaderTimerView(Context context) {
        super(context);
        dateFormat = new SimpleDateFormat("m:ss", Locale.US);
        init();
    }

    public GameHeaderTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        dateFormat = new SimpleDateFormat("m:ss", Locale.US);
        init();
    }

    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public GameHeaderTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        dateFormat = new SimpleDateFormat("m:ss", Locale.US);
        init();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void init() {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        mSoundPlayer = SoundPlayer_.getInstance_(getContext());
        inflate(getContext(), R.layout.game_header_fast_timer, this);

        timerTextView = (TextView) findViewById(R.id.fast_timer_text);
        timerTextView.setTextColor(normalColor);
        // Date(0) formats as "0:00", the idle text that checkForceRefresh also compares against.
        timerTextView.setText(dateFormat.format(new Date(0)));
        Drawable raysDrawable = getContext().getResources().getDrawable(R.drawable.ray_white);
        timerTextView.setCompoundDrawables(raysDrawable, null, null, null);

        // Fades from opaque to transparent over 500 ms, then reverses without end, so each blink
        // cycle lasts one second.
        timerAnimation = new AlphaAnimation(1, 0);
        timerAnimation.setDuration(500);
        timerAnimation.setInterpolator(new LinearInterpolator());
        timerAnimation.setRepeatMode(Animation.REVERSE);
        timerAnimation.setRepeatCount(Animation.INFINITE);
    }

    public void checkForceRefresh() {
        // If a timer exists but the text already reads zero, onFinish is called directly so the
        // listener still hears of expiry; the CountDownTimer itself is not cancelled here.
        if (timer != null && timerTextView.getText().toString().equals(dateFormat.format(new Date(0)))) {
            timer.onFinish();
        }
    }

    public void initCountdown(long millisInFuture, boolean triggerOnFinish) {
        // Clearing the old countdown first keeps two timers and two sound schedules from driving
        // the same text.
        stopCountdown();

        timer = new FastTimer(this, millisInFuture, 1000, triggerOnFinish);
        timer.start();

        timerTextView.setTextColor(normalColor);
        Drawable raysDrawable;
        // The red ray icon marks countdowns with warnings; otherwise the white one is shown.
        if (triggerOnFinish) {
            raysDrawable = getContext().getResources().getDrawable(R.drawable.ray_red);
        } else {
            raysDrawable = getContext().getResources().getDrawable(R.drawable.ray_white);
        }
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size.
        raysDrawable.setBounds(0, 0, raysDrawable.getMinimumWidth(), raysDrawable.getMinimumHeight());
        timerTextView.setCompoundDrawables(raysDrawable, null, null, null);
        timerTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer and the scheduled sound so neither keeps running against a detached
        // view.
        stopCountdown();
        super.onDetachedFromWindow();
    }

    public void removeListener() {
        listener = null;
    }

    public void setListener(GameHeaderTimerListener listener) {
        this.listener = listener;
    }

    public void stopCountdown() {
        if (playCountdownFuture != null) {
            // cancel(true) also interrupts the sound task if it is playing at that moment.
            playCountdownFuture.cancel(true);
        }
        cancelTimer();
        timerAnimation.cancel();
        timerAnimation.reset();

        timerTextView.setTextColor(normalColor);
        timerTextView.setText(dateFormat.format(new Date(0)));

        Drawable raysDrawable = getContext().getResources().getDrawable(R.drawable.ray_white);
        raysDrawable.setBounds(0, 0, raysDrawable.getMinimumWidth(), raysDrawable.getMinimumHeight());
        timerTextView.setCompoundDrawables(raysDrawable, null, null, null);

        timerTextView.setVisibility(View.GONE);
    }

    /**
     * Static so it holds only the explicit view reference; it reads and writes the view's
     * package-private fields directly.
     */
    static class FastTimer extends CountDownTimer {

        final GameHeaderTimerView timerView;
        private boolean triggerOnFinish;

        public FastTimer(GameHeaderTimerView timerView, long millisInFuture, long countDownInterval, boolean triggerOnFinish) {
            super(millisInFuture, countDownInterval);
            this.timerView = timerView;
            this.triggerOnFinish = triggerOnFinish;
        }

        @Override
        public void onFinish() {
            // Writes the zero text, notifies the listener and stops the sound; the red colour and
            // the blink stay until stopCountdown resets them.
            if (timerView.timerTextView != null) {
                timerView.timerTextView.setText(timerView.dateFormat.format(new Date(0)));
            }
            if (timerView.listener != null) {
                timerView.listener.onGameHeaderTimerExpired();
            }
            if (timerView.playCountdownFuture != null) {
                timerView.playCountdownFuture.cancel(true);
            }
        }

        public void onReload() {
            if (timerView.listener != null) {
                timerView.listener.onReload();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (timerView.timerTextView != null) {
                timerView.timerTextView.setText(timerView.dateFormat.format(new Date(millisUntilFinished)));
                if (triggerOnFinish) {
                    // Nothing in the timer resets the colour, so once red it stays red until
                    // stopCountdown or initCountdown.
                    if (millisUntilFinished < timerView.firstWarningTimer) {
                        timerView.timerTextView.setTextColor(timerView.warningColor);
                    }
                    if (millisUntilFinished < timerView.secondWarningTimer) {
                        // A new schedule is made only when none exists or the last one is done or
                        // cancelled; the executor and runnable are created once and reused.
                        if (timerView.playCountdownFuture == null || timerView.playCountdownFuture.isDone()) {
                            if (timerView.threadPoolExecutor == null) {
                                timerView.threadPoolExecutor = new ScheduledThreadPoolExecutor(1);
                            }
                            if (timerView.playCountdownTask == null) {
                                timerView.playCountdownTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        timerView.mSoundPlayer.playCountdown();
                                    }
                                };
                            }
                            // Zero initial delay with a one-second period plays the sound at once,
                            // then every second until cancelled, independently of onTick.
                            timerView.playCountdownFuture = timerView.threadPoolExecutor.scheduleAtFixedRate(timerView.playCountdownTask, 0, 1, TimeUnit.SECONDS);
                        }
                        // hasStarted keeps each later tick from restarting the blink.
                        if (!timerView.timerAnimation.hasStarted()) {
                            timerView.timerTextView.startAnimation(timerView.timerAnimation);
                        }
                    }
                }
            }
            // Ask the listener to reload on every whole two minutes of remaining time
            if ((millisUntilFinished / 1000) % 120 == 0) {
                // Integer division drops the milliseconds, so 240000 ms gives 240 s, which is a
                // multiple of 120 and triggers a reload, while 125500 ms gives 125 s and does not;
                // this runs whether or not warnings are on.
                onReload();
            }
        }
    }

    /**
     * Callbacks invoked from FastTimer's onFinish and onTick; removeListener clears it, so calls
     * after that are skipped.
     */
    public interface GameHeaderTimerListener {

        void onGameHeaderTimerExpired();

        public void onReload();
    }
}
