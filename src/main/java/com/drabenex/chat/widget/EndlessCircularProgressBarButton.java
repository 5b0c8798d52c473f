package com.drabenex.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Button with an arc that turns while a transfer waits to start (its size is not known yet); a touch on it cancels
 * the transfer.
 */
public class EndlessCircularProgressBarButton extends CircularProgressBarButton {

    private static final int SWEEP = 90;
    private static final long TURN_MILLIS = 1000;

    public EndlessCircularProgressBarButton(Context context) {
        super(context);
    }

    public EndlessCircularProgressBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndlessCircularProgressBarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateBounds();
        float start = (System.currentTimeMillis() % TURN_MILLIS) * 360f / TURN_MILLIS;
        canvas.drawArc(mBounds, start, SWEEP, false, mPaint);
        if (isShown())
            postInvalidateOnAnimation();
    }
}
