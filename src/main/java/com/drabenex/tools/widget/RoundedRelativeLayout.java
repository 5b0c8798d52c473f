/*
 * Clips a RelativeLayout's children to a rounded rectangle and can stroke an outer and an inner
 * border on top. Children are drawn into an offscreen ARGB bitmap, cached per width and height.
 * That bitmap is then painted back through an antialiased BitmapShader inside a rounded rect. The
 * corner radius is either a fixed dimension or derived once from a percentage of the shorter side.
 * The view always uses a software layer where layer types exist.
 */
package com.drabenex.tools.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.drabenex.R;
import com.drabenex.tools.utils.RoundedViewCache;

public class RoundedRelativeLayout extends RelativeLayout {

    private RoundedViewCache roundedViewCache;
    private RectF rect;

    // attributes
    private float radius = 0;
    /**
     * Used only while radius is 0; for example, a 200 × 100 view at 20 gives min(200, 100) × 20 /
     * 100 = 20 px, which is then stored in radius and reused on later draws.
     */
    private float radiusPercentage = 0;
    private float borderWidth = 0;
    private int borderColor = 0;
    private float interiorBorderWidth = 0;
    private int interiorBorderColor = 0;

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rect = new RectF();
        init(attrs);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rect = new RectF();
        init(attrs);

    }
    
    public RoundedRelativeLayout(Context context) {
        super(context);
        rect = new RectF();
        init(null);
    }

    /**
     * The stroke is centred on a rect inset by delta on every side, so half of it falls inside
     * that line, and it uses the current corner radius.
     */
    private void drawBorder(Canvas canvas, float borderWidth, int borderColor, float delta, int width, int height) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        RectF boundingRect = new RectF(delta, delta, width - delta, height - delta);
        canvas.drawRoundRect(boundingRect, radius, radius, paint);
    }

    private Pair<Bitmap, Canvas> getCachedCanvas(int width, int height) {
        String cacheKey = width + "," + height;
        Pair<Bitmap, Canvas> objects = roundedViewCache.get(cacheKey);
        if (objects == null) {
            Bitmap offscreenBitmap;
            Canvas offscreenCanvas;
            try {
                offscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                offscreenCanvas = new Canvas(offscreenBitmap);
            } catch (OutOfMemoryError error) {
                // After an out-of-memory error the cache is cleaned and the allocation is tried
                // once more; a second failure is not caught and reaches the caller.
                roundedViewCache.cleanCache();
                offscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                offscreenCanvas = new Canvas(offscreenBitmap);
            }
            objects = new Pair<Bitmap, Canvas>(offscreenBitmap, offscreenCanvas);
            roundedViewCache.put(cacheKey, objects);
        }
        return objects;
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedView);
            radius = a.getDimension(R.styleable.RoundedView_cornerRadius, 0);
            radiusPercentage = a.getFloat(R.styleable.RoundedView_cornerRadiusPercentage, 0);
            borderWidth = a.getDimension(R.styleable.RoundedView_strokeWidth, 0);
            borderColor = a.getColor(R.styleable.RoundedView_strokeColor, 0);
            interiorBorderWidth = a.getDimension(R.styleable.RoundedView_interiorBorderWidth, 0);
            interiorBorderColor = a.getColor(R.styleable.RoundedView_interiorBorderColor, 0);
            a.recycle();
        }
        // Runs for every constructor, including the one without attributes, where all sizes stay 0
        // and the children are drawn in a plain rectangle with no border.
        disableHardwareAcceleration();
        roundedViewCache = new RoundedViewCache();
    }

    @SuppressLint("NewApi")
    public void disableHardwareAcceleration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Below Honeycomb there is no layer type to set, so the call is skipped.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        int layer = canvas.save();

        int width = getWidth();
        int height = getHeight();

        if ((width <= 0) || (height <= 0)) {
            return;
        }

        // The percentage is turned into pixels only on a draw where radius is 0;
        // setRadiusPercentage clears radius so that a new value is derived.
        if ((radius == 0) && (radiusPercentage != 0)) {
            radius = (Math.min(width, height) * radiusPercentage) / 100;
        }

        // Draw
        final float halfBorderWidth = borderWidth / 2;
        if (borderWidth > 0) {
            // Insetting by half the stroke keeps the border inside the view; with a 4 px border
            // the clip rect runs from 2 to width − 2.
            rect.set(halfBorderWidth, halfBorderWidth, width - halfBorderWidth, height - halfBorderWidth);
        }
        else {
            rect.set(0, 0, width, height);
        }

        Pair<Bitmap, Canvas> cachedCanvas = getCachedCanvas(width, height);
        Bitmap offscreenBitmap = cachedCanvas.first;
        Canvas offscreenCanvas = cachedCanvas.second;
        // The cached bitmap still holds the previous frame, so it is cleared before the children
        // draw into it again.
        offscreenBitmap.eraseColor(Color.TRANSPARENT);

        super.dispatchDraw(offscreenCanvas);

        // The offscreen bitmap will be drawn with an antialiased shader so the corners will
        // look smooth.
        BitmapShader shader = new BitmapShader(offscreenBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);
        // Whatever the children drew outside the rounded rect is not copied, which gives the
        // clipped corners.
        canvas.drawRoundRect(rect, radius, radius, paint);

        // draw border after super.dispatchDraw
        if (borderWidth > 0) {
            drawBorder(canvas, borderWidth, borderColor, halfBorderWidth, width, height);
            if (interiorBorderWidth > 0) {
                // Example: a 4 px border and a 2 px interior border put the inner stroke's centre
                // 3 px in, so it covers 2 to 4 px from the edge, over the inner half of the outer
                // stroke; it is drawn only when the outer width is positive.
                drawBorder(canvas, interiorBorderWidth, interiorBorderColor, borderWidth - interiorBorderWidth/2, width, height);
            }
        }

        canvas.restoreToCount(layer);
    }

    /**
     * The setters only store values and invalidate nothing, so changes show on the next draw.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }
    
    public void setInteriorBorderColor(int interiorBorderColor) {
        this.interiorBorderColor = interiorBorderColor;
    }

    public void setInteriorBorderWidth(float interiorBorderWidth) {
        this.interiorBorderWidth = interiorBorderWidth;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
    
    public void setRadiusPercentage(float radiusPercentage) {
        //if you dinamically change the radius percentage, you need to clean the radius
        this.radius = 0;
        this.radiusPercentage = radiusPercentage;
    }
}
