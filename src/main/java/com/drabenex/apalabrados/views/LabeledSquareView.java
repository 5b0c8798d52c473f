/*
 * Square view that draws an optional text label, read from its layout attributes, centered
 * horizontally in white monospace text. The text size follows the width on each size change, and
 * the baseline is placed from that size so the label sits inside the box.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.drabenex.R;

public class LabeledSquareView extends SquareBaseView {

	private String label;
	private Paint pLabel;

	private int labelSize;
	
	public LabeledSquareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initializePaint();


		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabeledSquareView);
		try {
			label = a.getString(0);
		} finally {
			a.recycle();
		}
    }

    private void initializePaint() {
		pLabel = new Paint();
		pLabel.setAntiAlias(true);
		pLabel.setColor(Color.WHITE);
		pLabel.setTextAlign(Paint.Align.CENTER);
		pLabel.setTypeface(Typeface.MONOSPACE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

        if(label != null) {
			int width = getWidth();
			int height = getHeight();

			// Puts two thirds of the spare height below the baseline: with height 100 and
			// labelSize 55, baseline = 100 - 45 * 2 / 3 = 70.
			int baseline = height - (height - labelSize) * 2 / 3;

			// The x value is the middle of the view because the paint aligns text to its center.
			canvas.drawText(label, width / 2, baseline, pLabel);
        }
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		// Text size is 55% of the width, truncated, so a width of 100 gives 55.
		labelSize = (int) (w * 0.55);
		pLabel.setTextSize(labelSize);

		super.onSizeChanged(w, h, oldw, oldh);

	}
	
}
