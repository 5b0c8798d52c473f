/*
 * Shows one gallery image under a matrix that fitImage resets to fit and centre, and that zoom and
 * scrolling then modify. Each touch goes to a pinch detector and a gesture detector: a pinch or
 * double tap calls zoom, a one-finger drag pans while zoomed, and a confirmed single tap goes to
 * the listener set by setTapListener. Every later change to the matrix ends in keepInside, which
 * shifts the image back over the view before applying the matrix.
 */
package com.drabenex.chat.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.drabenex.chat.ui.GalleryFragment.ITapForwarding;

/**
 * Image of the gallery: fitted to the view, zoomed with two fingers or a double tap, moved with one finger.
 * A single tap is forwarded to the gallery (it shows or hides its bars).
 */
public class ImageViewZoom extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mMatrix = new Matrix();
    /**
     * This is the zoom relative to the fitted image: 1 means fitted, and it is capped at
     * MAX_SCALE; dragging pans only above 1.
     */
    private float mScale = 1f;
    private ITapForwarding mTap;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ImageViewZoom(Context context) {
        super(context);
        init(context);
    }

    public ImageViewZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTap != null)
                    mTap.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > 1f)
                    fitImage();
                else
                    zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScale > 1f) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // they are negated to make the image follow the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    keepInside();
                }
                return true;
            }
        });
    }

    public void setTapListener(ITapForwarding tap) {
        mTap = tap;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // mMatrix is still null while the ImageView constructor runs, before this class's field
        // initialisers, and that constructor can call this method; fitting then waits for a later
        // call or a size change.
        if (mMatrix != null)
            fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // while zoomed the image takes the moves, so the gallery's pager does not turn the page
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        mScale = 1f;
        mMatrix.reset();
        // With no drawable, an unmeasured view, or a drawable without an intrinsic size, the
        // identity matrix is applied.
        if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0
                && drawable.getIntrinsicHeight() > 0) {
            // CENTER scales the whole image to fit inside the view, keeping its aspect ratio, and
            // centres it.
            mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        // For example, at scale 3 a factor of 2 asks for 6, which is clamped to 4, so the matrix
        // is scaled by 4/3 only; at scale 1 a pinch-in gives a factor of 1 and nothing moves.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        factor = newScale / mScale;
        mScale = newScale;
        mMatrix.postScale(factor, factor, focusX, focusY);
        keepInside();
    }

    // Keeps the image over the view: no empty border on a side while the image is larger than the view,
    // centred while it is smaller.
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            // For example, in a view 1000 wide, an image mapped from left 100 to right 2100 is
            // wider than the view with a gap on the left, so dx = -100.
            if (rect.width() <= getWidth())
                dx = (getWidth() - rect.width()) / 2 - rect.left;
            else if (rect.left > 0)
                dx = -rect.left;
            else if (rect.right < getWidth())
                dx = getWidth() - rect.right;
            if (rect.height() <= getHeight())
                dy = (getHeight() - rect.height()) / 2 - rect.top;
            else if (rect.top > 0)
                dy = -rect.top;
            else if (rect.bottom < getHeight())
                dy = getHeight() - rect.bottom;
            mMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mMatrix);
    }
}
