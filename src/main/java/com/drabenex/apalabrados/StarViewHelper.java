/*
 * Paints a numbered star badge as a view's background. Each method builds a star ShapeDrawable
 * with a vertical gradient fill and a shadow, plus a white bold text drawable for the number.
 * setStarShapeAsBitmap renders both into a fixed size-by-size bitmap and sets that as the
 * background. setStarShapeAsCompound sets a LayerDrawable of the two, which scales to the view's
 * bounds.
 */
package com.drabenex.apalabrados;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.drabenex.apalabrados.views.StarShape;
import com.drabenex.apalabrados.views.TextShape;

public class StarViewHelper {

    public static void setStarShapeAsBitmap(View view, int color, int color1, int number, int size) {
        // Turns on the view's high-quality drawing cache before the background is replaced.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        final StarShape starShape = new StarShape(16);
        final ShapeDrawable starDrawable = new ShapeDrawable(starShape);
        // The gradient runs from y=0 to y=size, with color at the top and color1 at the bottom;
        // CLAMP repeats the end colours past that range.
        starDrawable.getPaint().setShader(new LinearGradient(0, 0, 0, size, color, color1, Shader.TileMode.CLAMP));
        // Adds a shadow of radius 1, offset one pixel right and down, in black with alpha 0xCC.
        starDrawable.getPaint().setShadowLayer(1, 1, 1, 0xCC000000);
        starDrawable.getPaint().setStyle(Paint.Style.FILL);
        starDrawable.getPaint().setAntiAlias(true);

        // The badge text is the decimal form of number, so 7 becomes "7".
        final TextShape textShape = new TextShape(String.valueOf(number));
        final ShapeDrawable textDrawable = new ShapeDrawable(textShape);
        textDrawable.getPaint().setTextAlign(Paint.Align.CENTER);
        textDrawable.getPaint().setTypeface(Media.getDefaultBoldTypeface());
        textDrawable.getPaint().setColor(0xFFFFFFFF);
        // FILL_AND_STROKE fills and outlines each glyph, which makes the white digits heavier.
        textDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textDrawable.getPaint().setAntiAlias(true);

        // These read each drawable's bounds as they stand now, since neither has had setBounds
        // called in this method.
        final int textHeight = textDrawable.getBounds().bottom - textDrawable.getBounds().top;
        final int textWidth = textDrawable.getBounds().right - textDrawable.getBounds().left;
        final int starHeight = starDrawable.getBounds().bottom - starDrawable.getBounds().top;
        final int starWidth = starDrawable.getBounds().right - starDrawable.getBounds().left;

        // Centres the text in the star: a 40-pixel star and 10-pixel text give an inset of 20 - 5
        // = 15.
        int insetTop = starHeight/2 - textHeight/2;
        int insetLeft = starWidth/2 - textWidth/2;

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                starDrawable,
                textDrawable});
        // Layer index 1 is the text; the right and bottom insets are the text's width and height.
        layerDrawable.setLayerInset(1, insetLeft, insetTop, textWidth, textHeight);

        CompatibilityHelper.setBackground(view, layerDrawable);


        // ARGB_8888 keeps the alpha channel, so the area outside the star stays transparent.
        Bitmap starBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(starBitmap);


        // The star is drawn first and the text second, so the number sits on top; both fill the
        // full size-by-size square.
        starShape.draw(canvas, starDrawable.getPaint(), size, size);
        textShape.draw(canvas, textDrawable.getPaint(), size, size);
        // Passing the resources gives the bitmap the display's density for scaling.
        BitmapDrawable starBmpDrawable = new BitmapDrawable(view.getContext().getResources(), starBitmap);

        CompatibilityHelper.setBackground(view, starBmpDrawable);
    }

    public static void setStarShapeAsCompound(View view, int color, int color1, int number, int size) {
        final StarShape starShape = new StarShape(16);
        final ShapeDrawable starDrawable = new ShapeDrawable(starShape);
        starDrawable.getPaint().setShader(new LinearGradient(0, 0, 0, size, color, color1, Shader.TileMode.CLAMP));
        starDrawable.getPaint().setShadowLayer(1, 1, 1, 0xCC000000);
        starDrawable.getPaint().setStyle(Paint.Style.FILL);
        starDrawable.getPaint().setAntiAlias(true);

        final TextShape textShape = new TextShape(String.valueOf(number));
        final ShapeDrawable textDrawable = new ShapeDrawable(textShape);
        textDrawable.getPaint().setTextAlign(Paint.Align.CENTER);
        textDrawable.getPaint().setTypeface(Media.getDefaultBoldTypeface());
        textDrawable.getPaint().setColor(0xFFFFFFFF);
        textDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textDrawable.getPaint().setAntiAlias(true);


        // No insets are set, so both layers stretch to the view's bounds with the text drawn above
        // the star.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                starDrawable,
                textDrawable});

        CompatibilityHelper.setBackground(view, layerDrawable);
    }
}
