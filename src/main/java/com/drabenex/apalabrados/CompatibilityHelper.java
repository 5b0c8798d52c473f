/*
 * Static wrappers around View, Display, ViewTreeObserver and ImageView calls, so callers use one
 * entry point for each. The private constructor means the class is never instantiated.
 */
package com.drabenex.apalabrados;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Calls whose form changed between Android versions, in one place.
 */
public final class CompatibilityHelper {

    private CompatibilityHelper() {
    }

    public static void disableHardwareAcceleration(View view) {
        // The layer type is only changed when it is not already software, so a repeated call does
        // nothing.
        if (view.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public static int getDisplayHeight(Display display) {
        Point size = new Point();
        display.getSize(size);
        // The height in pixels as getSize reports it.
        return size.y;
    }

    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer,
                                                    ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }

    /**
     * alpha runs from 0 (transparent) to 255 (opaque), the range setImageAlpha takes.
     */
    public static void setAlpha(ImageView view, int alpha) {
        view.setImageAlpha(alpha);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
