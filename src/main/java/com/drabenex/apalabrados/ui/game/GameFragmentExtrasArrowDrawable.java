/*
 * Shape drawable filled in the extras bar blue from resources, anti-aliased, for the extras bar's
 * arrow; the caller chooses the shape.
 */
package com.drabenex.apalabrados.ui.game;

import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

import com.drabenex.apalabrados.pro.R;

class GameFragmentExtrasArrowDrawable extends ShapeDrawable {

	final GameFragment gameFragment;

	GameFragmentExtrasArrowDrawable(GameFragment gameFragment, Shape shape) {
		super(shape);
		this.gameFragment = gameFragment;
		Paint paint = getPaint();
		paint.setColor(gameFragment.getResources().getColor(R.color.extras_bar_blue));
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
	}
}
