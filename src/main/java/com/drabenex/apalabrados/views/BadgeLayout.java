/*
 * Places badge dots on a square grid fifteen cells wide. Each child's row and col come from its
 * LayoutParams, which can be read from XML attributes. onMeasure picks a square area a bit taller
 * than it is wide. onLayout then centres each child near a grid line from the current width.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import android.content.res.TypedArray;
import com.drabenex.R;
public class BadgeLayout extends RelativeLayout {

    public BadgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing is added to outChildren, so the children are left out of accessibility traversal.
     */
    @Override
    public void addChildrenForAccessibility(ArrayList<View> outChildren) {
        //Ignore, nothing here accessible
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type are turned into BadgeLayout.LayoutParams through
        // generateLayoutParams. That copies only width and height, so row and col stay 0.
        return p instanceof BadgeLayout.LayoutParams;
    }

    @Override
    protected BadgeLayout.LayoutParams generateDefaultLayoutParams() {
        return new BadgeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new BadgeLayout.LayoutParams(getContext(), attrs);
    }


    @Override
    protected BadgeLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new BadgeLayout.LayoutParams(p.width, p.height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        int width = r - l;

        // the badge area is split into 15 squares per side
        int squareSize = width / 15;

        // Each dot is two thirds of a square; integer division rounds it down.
        int dotSize = (2 * squareSize) / 3;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            BadgeLayout.LayoutParams lp = (BadgeLayout.LayoutParams) child.getLayoutParams();

            int cellLeft = squareSize * (lp.col + 1);
            int cellTop = squareSize * (lp.row + 1);

            // The point (cellLeft, cellTop) is the grid line after column col and row row, and the
            // dot box sits mostly before and above it. Example: width 300 gives squares of 20 and
            // dots of 13. For col 2, cellLeft is 60, so the box runs horizontally from 51 to 63.
            child.layout(cellLeft - dotSize * 3 / 4, cellTop - dotSize * 3 / 4, cellLeft + dotSize / 4, cellTop + dotSize / 4);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int scrWidth, scrHeight;
        scrWidth = MeasureSpec.getSize(widthMeasureSpec);
        scrHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Uses the smaller of the two offered sizes, rounded down to a multiple of 15. The height
        // gets an extra 12% of one square. Example: 310x400 gives size 300 and square 20, so
        // difSize is (int) 2.4 = 2, and the view asks for 300x302 before resolveSize.
        int size = scrWidth > scrHeight ? scrHeight : scrWidth;
        size = (size / 15) * 15;

        int difSize = (int) ((size / 15) * 0.12f);

        scrWidth = resolveSize(size, widthMeasureSpec);
        scrHeight = resolveSize(size + difSize, heightMeasureSpec);

        setMeasuredDimension(scrWidth, scrHeight);
    }

    public static class LayoutParams extends RelativeLayout.LayoutParams {

        public int row;
        public int col;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.BoardTilesLayout_LayoutParams);

            try {
                // Index 1 of the styleable is read as row and index 0 as col, both defaulting to
                // 0. The TypedArray is recycled in finally, even if reading fails.
                row = a.getInt(1, 0);
                col = a.getInt(0, 0);
            } finally {
                a.recycle();
            }
        }
    }
}
