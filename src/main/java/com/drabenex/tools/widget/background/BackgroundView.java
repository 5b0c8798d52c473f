/*
 * Custom view that builds its background from two optional styled attributes, a base drawable and
 * a pattern drawable. When both are set they are stacked in a LayerDrawable with the pattern drawn
 * over the base; otherwise whichever one exists is used alone. A gradient base can be turned
 * radial-sized by display height, and a bitmap pattern is tiled in both directions.
 */
package com.drabenex.tools.widget.background;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.drabenex.R;

public class BackgroundView extends View {

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read and the TypedArray recycled before any drawable is used, so every
        // later step works on the already-resolved drawables.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BackgroundView);
        Drawable backgroundRes = a.getDrawable(R.styleable.BackgroundView_background_res);
        Drawable backgroundPattern = a.getDrawable(R.styleable.BackgroundView_background_pattern);
        boolean isRadial = a.getBoolean(R.styleable.BackgroundView_isRadial, false);
        a.recycle();

        // Only a GradientDrawable base with isRadial true gets its radius changed; any other base
        // drawable type is used unchanged.
        if (backgroundRes != null && backgroundRes instanceof GradientDrawable && isRadial) {
            modifyGradientDrawable(context, (GradientDrawable)backgroundRes);
        }

        // Tiling only applies to bitmaps; a non-bitmap pattern is layered as-is.
        if (backgroundPattern != null && backgroundPattern instanceof BitmapDrawable) {
            ((BitmapDrawable) backgroundPattern).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }

        // Layer order matters: index 0 is drawn first, so the pattern covers the base. If neither
        // attribute is set, the view background is left untouched.
        if (backgroundRes != null && backgroundPattern != null) {
            Drawable[] layers = new Drawable[2];
            layers[0] = backgroundRes;
            layers[1] = backgroundPattern;
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            setBackgroundDrawable(layerDrawable);
        } else if (backgroundRes != null) {
            setBackgroundDrawable(backgroundRes);
        } else if (backgroundPattern != null) {
            setBackgroundDrawable(backgroundPattern);
        }
    }

    private void modifyGradientDrawable(Context context, GradientDrawable gradientDrawable) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int displayHeight = display.getHeight();
        // Radius is 70% of the default display height, truncated, e.g. 1920 px gives (int)(1344.0)
        // = 1344 px.
        int radius = (int)(displayHeight * 0.7);
        gradientDrawable.setGradientRadius(radius);
    }
}
