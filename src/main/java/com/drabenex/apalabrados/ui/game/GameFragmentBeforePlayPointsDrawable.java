/*
 * Shape drawable whose paint draws white, bold, anti-aliased text, filled and stroked, for the
 * points shown before a play; the caller supplies the shape.
 */
package com.drabenex.apalabrados.ui.game;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

import com.drabenex.apalabrados.Media;

class GameFragmentBeforePlayPointsDrawable extends ShapeDrawable {

	final GameFragment gameFragment;

	GameFragmentBeforePlayPointsDrawable(GameFragment gameFragment, Shape shape) {
		super(shape);
		this.gameFragment = gameFragment;
		Paint paint = getPaint();
		// With CENTER alignment, any text drawn with this paint is centred on the x coordinate
		// passed to drawText.
		paint.setTextAlign(Align.CENTER);
		paint.setTypeface(Media.getDefaultBoldTypeface());
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
	}
}
