package com.drabenex.tools.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class ImageUtils {

    /**
     * The centred square of the bitmap with its corners rounded by the radius in pixels.
     */
    public static Bitmap getRoundedCornerSquareBitmap(Bitmap bitmap, int radius) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);

        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        return output;
    }

    /**
     * As {@link #getRoundedCornerSquareBitmap(Bitmap, int)}, the radius a fraction of the square's side.
     */
    public static Bitmap getRoundedCornerSquareBitmapPercent(Bitmap bitmap, float percent) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return getRoundedCornerSquareBitmap(bitmap, Math.round(size * percent));
    }
}
