/*
 * Draws a square with rounded corners, filled with the current skin's tile colour and alpha.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.drabenex.apalabrados.SkinManager_;
import com.drabenex.apalabrados.datasource.dto.SkinDTO;

public class SquareView extends SquareBaseView {

	float radius;
	float padding;
	/**
	 * Built in onSizeChanged, so onDraw relies on a size having been assigned before the first
	 * draw.
	 */
	RectF rect;
	Paint paint;

	public SquareView(Context context) {
		super(context);
	}

	public SquareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		SkinDTO skin = SkinManager_.getInstance_(getContext()).getCurrentSkin();

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor(skin.getHexaTileColor()));
		// Must follow setColor, because setColor also sets the alpha from the parsed colour and
		// would override the skin's alpha.
		paint.setAlpha(skin.getAlphaTile());
		canvas.drawRoundRect(rect, radius, radius, paint);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Alter the padding and radius of the rounded rectangle
		padding = (float) w * 0.02f;
		// For a width of 100, the padding is 2 and the corner radius is 10, which gives the
		// rectangle (2, 2, 98, 98) when the height is also 100.
		radius = (float) w * 0.1f;

		// Set the dimensions of the rectangle from padding to
		// (width - padding)
		rect = new RectF(padding, padding, (float) w - padding, h - padding);

		super.onSizeChanged(w, h, oldw, oldh);
	}
}
