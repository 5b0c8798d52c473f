/*
 * Sizes an image view so it keeps the drawable's width-to-height ratio inside the space the parent
 * offers.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AspectRatioImageView extends AppCompatImageView {

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Drawable drawable = getDrawable();

            // With no drawable the view takes no space at all.
            if (drawable == null) {
                setMeasuredDimension(0, 0);
            } else {
                float imageSide = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
                float viewSide = (float) MeasureSpec.getSize(widthMeasureSpec) / (float) MeasureSpec.getSize(heightMeasureSpec);
                // Example: a 200x100 drawable gives a ratio of 2.0, and a 300x300 spec gives 1.0,
                // so width wins and the view is 300x150. A 100x200 drawable gives 0.5, which is
                // below 1.0, so height wins and the view is 150x300. When the height spec is
                // UNSPECIFIED, its size is not used, so width always decides.
                if (imageSide >= viewSide || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    int width = MeasureSpec.getSize(widthMeasureSpec);
                    setMeasuredDimension(width, (int) (width / imageSide));
                } else {
                    int height = MeasureSpec.getSize(heightMeasureSpec);
                    setMeasuredDimension((int) (height * imageSide), height);
                }
            }
        } catch (Exception e) { //whatever exception
            //error has occurred, resort to super
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
