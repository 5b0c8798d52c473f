package com.drabenex.apalabrados.ui.game;

import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

import com.drabenex.apalabrados.pro.R;

class GameFragmentClosure7 extends ShapeDrawable {

	final GameFragment gameFragment;

	GameFragmentClosure7(GameFragment gameFragment, Shape shape) {
		super(shape);
		this.gameFragment = gameFragment;
		Paint paint = getPaint();
		paint.setColor(gameFragment.getResources().getColor(R.color.extras_bar_blue));
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
	}
}
