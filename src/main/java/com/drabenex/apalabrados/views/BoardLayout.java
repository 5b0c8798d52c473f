/*
 * Arranges child views as a grid of rows and columns, filled row by row in child order. Each
 * cell's size comes from the laid-out bounds. onMeasure finds the largest square cell that fits
 * the padded space and sizes the board to a whole number of cells. onLayout places each child in
 * its cell and rounds the corners of its background when that background is a GradientDrawable, or
 * a LayerDrawable whose layer 0 is one. overlap adds a fraction of a cell to the height and shifts
 * every child down by it.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.drabenex.R;
import com.drabenex.apalabrados.CompatibilityHelper;

public class BoardLayout extends RelativeLayout {

    protected int columns;
    protected int rows;
    /**
     * This is a fraction of one cell; the constructor sets it to 0.
     */
    protected float overlap;


    /**
     * Set by onMeasure and read through getSquareSize.
     */
    protected int squareSize;

    public BoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDrawingCacheEnabled(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoardLayout);

        try {
            rows = a.getInt(1, 1);
            columns = a.getInt(0, 1);

            overlap = 0;
        } finally {
            a.recycle();
        }

    }


    public int getColForPosition(int position) {
        // Positions map in row-major order. Example: with 15 columns, position 17 is column 2 of
        // row 1.
        return position % columns;
    }

    public int getColumns() {
        return columns;
    }

    public int getRowForPosition(int position) {
        return position / columns;
    }

    public int getRows() {
        return rows;
    }

    public int getSquareSize() {
        return squareSize;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        // Cell sizes come from the actual bounds, not from squareSize, so they match what the
        // parent finally granted.
        int childWidth = width / columns;
        int childHeight = height / rows;

        int ovHeight = (int) (childHeight * overlap);

        int count = getChildCount();

        int radius = childWidth / 6;
        // There are eight values, an x and a y radius for each of the four corners, all set to one
        // sixth of the cell width.
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};

        // children are placed row by row, one per cell
        int ind = 0;
        // When there are more children than cells, the outer loop starts again at row 0. The extra
        // children are then laid over the first cells.
        while (ind < count) {
            for (int row = 0; ind < count && row < rows; row++) {
                for (int col = 0; ind < count && col < columns; col++, ind++) {
                    View child = getChildAt(ind);

                    if (child.getBackground() instanceof GradientDrawable) {
                        GradientDrawable circlesDrawable = (GradientDrawable) child.getBackground();
                        circlesDrawable.setCornerRadii(radii);
                        CompatibilityHelper.setBackground(child, circlesDrawable);
                    } else if (child.getBackground() instanceof LayerDrawable) {
                        LayerDrawable circlesDrawable = (LayerDrawable) child.getBackground();
                        // Only layer id 0 is rounded, and only when it is a GradientDrawable. Any
                        // other background is left unchanged.
                        if (circlesDrawable.findDrawableByLayerId(0) instanceof GradientDrawable) {
                            GradientDrawable squareDrawable = (GradientDrawable) circlesDrawable.findDrawableByLayerId(0);
                            squareDrawable.setCornerRadii(radii);
                            circlesDrawable.setDrawableByLayerId(0, squareDrawable);
                            CompatibilityHelper.setBackground(child, circlesDrawable);
                        }
                    }

                    child.layout(childWidth * col, childHeight * row + ovHeight,
                            childWidth * (col + 1), childHeight * (row + 1) + ovHeight);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int scrWidth, scrHeight;
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // The smaller of the two per-axis cell sizes wins. Example: 480x800 with 15 columns and
        // rows gives 32 against 53, so the cell is 32 and the board is 480x480.
        squareSize = width / columns > height / rows ? height / rows : width / columns;
        scrWidth = squareSize * columns;
        scrHeight = squareSize * rows;

        int overlapedHeight = scrHeight + ((int) (squareSize * overlap));

        int widthSpec = MeasureSpec.makeMeasureSpec(scrWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(overlapedHeight, MeasureSpec.EXACTLY);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Every child is measured with the whole board size; onLayout then sets each child's
            // actual cell bounds.
            child.measure(widthSpec, heightSpec);
        }

        scrWidth = resolveSize(scrWidth, widthSpec);
        // Against EXACTLY specs, resolveSize returns the computed sizes as they are.
        scrHeight = resolveSize(overlapedHeight, heightSpec);

        setMeasuredDimension(scrWidth, scrHeight);
    }

    /**
     * These setters do not call requestLayout, so new values apply only from the next measure and
     * layout pass.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

}
