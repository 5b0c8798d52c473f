/*
 * Keeps the elapsed time at stop() and, on the next start(), moves the base so counting resumes
 * from it. reset() zeroes both the time and the paused flag.
 */
package com.drabenex.chat.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * A chronometer that goes on from where it was stopped, until it is reset.
 */
public class PausableChronometer extends Chronometer {

    private long mTimeWhenStopped = 0;
    private boolean mPaused = false;

    public PausableChronometer(Context context) {
        super(context);
    }

    public PausableChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PausableChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void start() {
        // For example, a chronometer stopped at 7 s gets a base of now - 7000 on start, so it
        // resumes at 00:07; any setBase call made between stop and start is overwritten here.
        if (mPaused)
            setBase(SystemClock.elapsedRealtime() - mTimeWhenStopped);
        mPaused = false;
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        mTimeWhenStopped = SystemClock.elapsedRealtime() - getBase();
        mPaused = true;
    }

    public void reset() {
        super.stop();
        setBase(SystemClock.elapsedRealtime());
        mTimeWhenStopped = 0;
        mPaused = false;
    }
}
