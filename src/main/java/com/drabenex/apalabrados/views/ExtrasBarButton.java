/*
 * Builds a vertically stacked, clickable button from the extras_button layout, showing an image
 * taken from the view's styled attributes inside a background whose outline marks the extra as
 * active or inactive. activateExtra and deactivateExtra repaint the outline of that one background
 * drawable, and click listeners are attached to the inner container rather than to this outer
 * layout.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabenex.R;

public class ExtrasBarButton extends LinearLayout {

	private RelativeLayout button;
	private ImageView image;
	/**
	 * Background of the inflated container; the stroke calls below change it in place, so the
	 * layout must give lyt_button a GradientDrawable background or the cast fails.
	 */
	private GradientDrawable bgShape;
	private Context context;

	public ExtrasBarButton(Context context) {
		super(context);
	}

	public ExtrasBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setClickable(true);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExtrasBarButton);
		try {

			init(context, a.getResourceId(0, 0), a.getBoolean(4, true));
		} finally {
			a.recycle();
		}

	}

	private void init(Context context, int imageId, boolean darkBg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.extras_button, this);
		this.context =  context;
		button = (RelativeLayout) findViewById(R.id.lyt_button);
		bgShape = (GradientDrawable) button.getBackground();
		image = (ImageView) findViewById(R.id.extra_image);
		image.setImageResource(imageId);
	}

	/**
	 * The outline stays 2 pixels wide and only its color changes between states; the argument is
	 * used directly as the stroke color.
	 */
	public void activateExtra(int colorId) {
		bgShape.setStroke(2, colorId); 
	}
	
	public void deactivateExtra() {
		
		bgShape.setStroke(2, context.getResources().getColor(R.color.blue_darker));
	}

	/**
	 * Taps land on the inner container, so the listener goes there rather than to this view.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

}
