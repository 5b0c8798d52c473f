/*
 * Sizes an image view to a whole number of square cells, using the rows and columns given in XML,
 * which default to 1.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drabenex.R;

public class BoardImageView extends ImageView {

    protected int columns;
    protected int rows;

    protected int squareSize;

    public BoardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDrawingCacheEnabled(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoardLayout);

        try {
            rows = a.getInt(1, 1);
            columns = a.getInt(0, 1);
        } finally {
            a.recycle();
        }
    }


    /**
     * Holds the value from the last measure pass and is 0 before the first one.
     */
    public int getSquareSize() {
        return squareSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int scrWidth, scrHeight;
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // Example: 480x800 with no padding and 15 columns and rows. Width is less than height, so
        // the square is 480/15 = 32 and the view is 480x480.
        squareSize = width > height ? height / rows : width / columns;
        scrWidth = squareSize * columns;
        scrHeight = squareSize * rows;


        int widthSpec = MeasureSpec.makeMeasureSpec(scrWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(scrHeight, MeasureSpec.EXACTLY);

        // Both specs are EXACTLY, so resolveSize returns those exact sizes.
        scrWidth = resolveSize(scrWidth, widthSpec);
        scrHeight = resolveSize(scrHeight, heightSpec);

        setMeasuredDimension(scrWidth, scrHeight);
    }
}
