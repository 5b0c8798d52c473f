package com.drabenex.apalabrados.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.drabenex.R$styleable;

public class BadgeLayout$LayoutParams extends ViewGroup.LayoutParams {

    public int row;
    public int col;

    public BadgeLayout$LayoutParams(int width, int height) {
        super(width, height);
    }

    public BadgeLayout$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);

        TypedArray a = c.obtainStyledAttributes(attrs, R$styleable.BoardTilesLayout_LayoutParams);

        try {
            row = a.getInt(1, 0);
            col = a.getInt(0, 0);
        } finally {
            a.recycle();
        }
    }
}
