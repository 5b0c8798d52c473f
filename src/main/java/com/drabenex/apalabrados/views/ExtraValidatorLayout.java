/*
 * Overlays a 15-by-15 board, placing validation frames around words and points badges at board
 * cells, and keeps redrawing itself while it has children. Word views are positioned from their
 * start and end row and column, points views from the row and col in their LayoutParams, and any
 * other child gets this layout's own bounds. onLayout recomputes tileSize and restarts the redraw
 * loop. In that loop, mRunnable invalidates the view and calls scheduleUpdate, which posts the
 * runnable again every delay milliseconds until the layout is empty or detached.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drabenex.R;

import java.util.ArrayList;

public class ExtraValidatorLayout extends RelativeLayout {

    private int tileSize;
    /**
     * Milliseconds between redraws, about 20 frames per second, which drives the pulsing alpha in
     * the word views.
     */
    private int delay = 50;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            scheduleUpdate();
        }
    };

    private Handler mHandler = new Handler();

    public ExtraValidatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removing pending callbacks first keeps a single loop alive even when layout runs repeatedly.
     * With no children nothing is posted and the loop ends.
     */
    final void scheduleUpdate() {
        mHandler.removeCallbacks(mRunnable);

        if (this.getChildCount() > 0) {
            mHandler.postDelayed(mRunnable, delay);
        }
    }

    @Override
    public void addChildrenForAccessibility(ArrayList<View> childrenForAccessibility) {
        // Do nothing, we never need to have accessible children
    }

    /**
     * Existing points views are removed before the new child is added.
     */
    public void addPointsView(View child, ViewGroup.LayoutParams params) {

        for(int i=0; i < this.getChildCount(); i++) {
            if(this.getChildAt(i) instanceof ExtraValidatorPointsView) {
                this.removeView(this.getChildAt(i));
            }
        }

        super.addView(child, params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass. Others are converted by
        // generateLayoutParams(ViewGroup.LayoutParams), which copies just width and height, so row
        // and col start at 0.
        return p instanceof ExtraValidatorLayout.LayoutParams;
    }

    public void clean() {
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }
    }

    @Override
    protected ExtraValidatorLayout.LayoutParams generateDefaultLayoutParams() {
        return new ExtraValidatorLayout.LayoutParams(
                ExtraValidatorLayout.LayoutParams.WRAP_CONTENT,
                ExtraValidatorLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RelativeLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ExtraValidatorLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ExtraValidatorLayout.LayoutParams(p.width, p.height);
    }

    public int getTileSize() {
        return tileSize;
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width is split into 15 columns. For example, a width of 600 gives a tileSize of 40.
        final int width = r - l;
        tileSize = width / 15;

        final int count = getChildCount();
        final int tileRadius = 2*tileSize / 3;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if(child instanceof ExtraValidatorWordView) {

                final ExtraValidatorWordView wordTiles = (ExtraValidatorWordView) child;

                // The frame spans the start cell through the end cell inclusive, padded by 20 px
                // on each side. With tileSize 40, start column 3 and end column 6, left is 100 and
                // right is 300.
                final int wl = wordTiles.getStartColumn() * tileSize - 20;
                final int wt = wordTiles.getStartRow() * tileSize - 20;
                final int wr = (wordTiles.getEndColumn()+1) * tileSize + 20;
                final int wb = (wordTiles.getEndRow()+1) * tileSize + 20;

                wordTiles.layout(wl, wt, wr, wb);

            } else if (child instanceof ExtraValidatorPointsView) {

                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // The anchor is the bottom-right corner of the badge's cell, and the badge extends
                // mostly up and left of it. With tileSize 40, tileRadius is 26; col 5 gives pTileX
                // 240, left 240-19=221 and right 240+6=246.
                final int pTileX = (lp.col + 1) * tileSize;
                final int pTileY = (lp.row + 1) * tileSize;

                final int pl = pTileX - (tileRadius*3/4);
                final int pt = pTileY - (tileRadius*3/4);
                final int pr = pTileX + (tileRadius/4);
                final int pb = pTileY + (tileRadius/4);

                child.layout(pl, pt, pr, pb);

            } else {
                child.layout(l, t, r, b);
            }
        }
        // Each layout pass restarts the redraw loop, so adding children and laying them out is
        // what starts the animation.
        scheduleUpdate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the smaller side, rounds it down to a multiple of 15 and asks for 12% of a tile
        // extra in height. For example, 640x900 gives size 630, tile 42, extra 5, so the request
        // is 630 by 635.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int size;
        if (widthSize > heightSize) {
            size = heightSize;
        } else {
            size = widthSize;
        }

        size = (size / 15) * 15;

        final int tileHeight = (int)((size / 15) * 0.12f);

        setMeasuredDimension(resolveSize(size, widthMeasureSpec),resolveSize(size+tileHeight, heightMeasureSpec));
    }


    /**
     * Removes word views whose word text equals the given string; all other child types are kept.
     */
    public void removeView(String word) {
        if (this.getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {

                View child = getChildAt(i);

                if (child instanceof ExtraValidatorWordView) {
                    if(((ExtraValidatorWordView) child).getWord().getWord().equals(word)) {
                        super.removeView(child);
                    }
                }
            }
        }
    }


    /**
     * Per-child layout information associated with this layout.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Board row of the child.
         */
        public int row;
        /**
         * Board column of the child.
         */
        public int col;

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs,
                    R.styleable.BoardTilesLayout_LayoutParams);

            try {
                // Index 1 of the styleable is read as row and index 0 as col, each defaulting to
                // 0. The finally block recycles the TypedArray even if reading fails.
                row = a.getInt(1, 0);
                col = a.getInt(0, 0);
            } finally {
                a.recycle();
            }
        }

    }
}
