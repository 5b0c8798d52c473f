/*
 * Draws a string scaled to the width of the area, with its baseline two-thirds of the way down.
 */
package com.drabenex.apalabrados.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.RectShape;

public class TextShape extends RectShape {
	private String text;
	private float proportion;

	public TextShape(String text, float proportion) {
		this.text = text;
		this.proportion = proportion;
	}

	public TextShape(String text) {
		this.text = text;
		// With the default divisor of 2, the text size is half the width.
		this.proportion = 2f;
	}

	public void draw(Canvas canvas, Paint paint) {
		draw(canvas, paint, rect().width(), rect().height());
	}

	public void draw(Canvas canvas, Paint paint, float width, float height) {
		// For example, a 90 by 90 area gives text size 45, x 45 and baseline y 60. The text is
		// centred on x only if the paint's alignment is CENTER.
		paint.setTextSize(width / proportion);
		canvas.drawText(text, width / 2, (2 * height) / 3, paint);
	}
}
