/*
 * Renders a word's points as a star bitmap of the given size, built by StarViewHelper, in green
 * tones for a valid word and gray tones otherwise. Only the four-argument constructor draws the
 * star; the XML constructors leave the view blank.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drabenex.apalabrados.StarViewHelper;
import com.drabenex.apalabrados.pro.R;

public class ExtraValidatorPointsView extends View {

    public ExtraValidatorPointsView(Context context, int size, int points, boolean isWordValid) {
        super(context);

        // Fill and border colours: green and dark green for a valid word, the lighter gray and
        // gray otherwise.
        if(isWordValid)
            StarViewHelper.setStarShapeAsBitmap(this, getResources().getColor(R.color.green), getResources().getColor(R.color.dark_green), size, points);
        else
            StarViewHelper.setStarShapeAsBitmap(this, getResources().getColor(R.color.grayLighter), getResources().getColor(R.color.gray), size, points);
    }

    public ExtraValidatorPointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtraValidatorPointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
