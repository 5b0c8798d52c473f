/*
 * An ImageView that measures itself as a square whose side is the smaller of the two sizes it is
 * offered.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareBaseView extends ImageView {

	public SquareBaseView(Context context) {
		super(context);
	}

	public SquareBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Make sure the width and height is always the same
		int argWidth = MeasureSpec.getSize(widthMeasureSpec);
		int argHeight = MeasureSpec.getSize(heightMeasureSpec);

		// This keeps the smaller size. For example, width 80 and height 120 gives 80, while width
		// 120 and height 80 leaves 80.
		if (argWidth <= argHeight)
			argHeight = argWidth;

		// The same side length is used for both dimensions, then limited by each measure spec.
		setMeasuredDimension(resolveSize(argHeight, widthMeasureSpec), resolveSize(argHeight, heightMeasureSpec));
	}

}
