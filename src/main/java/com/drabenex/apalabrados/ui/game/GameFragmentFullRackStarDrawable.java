/*
 * Shape drawable filled with an anti-aliased vertical gradient between two reds, with a dark
 * shadow offset one pixel down and right; the caller supplies the shape.
 */
package com.drabenex.apalabrados.ui.game;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

class GameFragmentFullRackStarDrawable extends ShapeDrawable {

	final GameFragment gameFragment;

	GameFragmentFullRackStarDrawable(GameFragment gameFragment, Shape shape) {
		super(shape);
		this.gameFragment = gameFragment;
		Paint paint = getPaint();
		// The gradient runs from y 0 to y 20 and is clamped, so anything drawn below 20 pixels
		// takes the end colour.
		paint.setShader(new LinearGradient(0, 0, 0, 20, Color.rgb(237, 28, 36), Color.rgb(190, 30, 45), Shader.TileMode.CLAMP));
		paint.setShadowLayer(1, 1, 1, 0xCC000000);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
	}
}
