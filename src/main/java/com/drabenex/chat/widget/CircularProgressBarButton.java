/*
 * Draws a white stroked arc clockwise from the top, its length in degrees set by setProgress.
 * Every draw recomputes mBounds from the current size and padding, and subclasses share both
 * mBounds and mPaint.
 */
package com.drabenex.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Button that shows the progress of a transfer as an arc around it; a touch on it cancels the transfer.
 */
public class CircularProgressBarButton extends View {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mBounds = new RectF();
    private int mProgress = 0;

    public CircularProgressBarButton(Context context) {
        super(context);
        init();
    }

    public CircularProgressBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressBarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        // Converts four density-independent pixels to pixels.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    /**
     * @param progress Degrees of the arc, 0 to 360.
     */
    public void setProgress(int progress) {
        // For example, 400 draws a full circle and -5 draws nothing; invalidate queues the redraw.
        mProgress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    protected void updateBounds() {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // line inside the padding.
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset, getWidth() - getPaddingRight() - inset,
                getHeight() - getPaddingBottom() - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateBounds();
        // An angle of -90 degrees is the top; false draws an open arc rather than a wedge to the
        // centre.
        canvas.drawArc(mBounds, -90, mProgress, false, mPaint);
    }
}
