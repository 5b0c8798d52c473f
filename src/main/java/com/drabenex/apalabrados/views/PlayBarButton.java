/*
 * Button with an icon above a single-line label, built from a layout and started in the disabled
 * state. The code constructor takes the icon and string resource ids directly. The XML constructor
 * reads them from attribute indexes 0 and 1, falling back to a default play icon and label. Both
 * go through init, which ends by disabling the button, so callers must enable it explicitly.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenex.apalabrados.pro.R;

public class PlayBarButton extends LinearLayout {

	private ImageView image;
	private TextView label;

	public PlayBarButton(Context context, int iconId, int stringId) {
		
		super(context);
		
		init(context, iconId, stringId);
	}

	private void init(Context context, int iconId, int stringId) {
		inflate(context, R.layout.playbarbutton, this);

		image = (ImageView) findViewById(R.id.icon);
		image.setImageResource(iconId);
        
        label = (TextView)findViewById(R.id.label);        
        label.setText(getResources().getString(stringId));
        label.setSingleLine();
        
        disable();
	}
	
	public PlayBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		// Setting clickable here is undone when init calls disable below.
		this.setClickable(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayBarButton);
		try {
			init(context, a.getResourceId(0, R.drawable.icon_play), a.getResourceId(1, R.string.button_play));
		} finally {
			a.recycle();
		}
	}

	
	public void disable() {
		this.setEnabled(false);
		this.setClickable(false);
	}

	
	public void enable() {
		this.setEnabled(true);
		this.setClickable(true);
	}
	
	/**
	 * Sets enabled and clickable together; a null argument fails when it is unboxed.
	 */
	public void enabled(Boolean enable) {
		this.setEnabled(enable);
		this.setClickable(enable);
	}

	public ImageView getImage() {
		return image;
	}

	public void setInvisible() {
		// INVISIBLE keeps the space the icon and label take, so the surrounding layout does not
		// shift.
		image.setVisibility(View.INVISIBLE);
		label.setVisibility(View.INVISIBLE);
	}
	
	public void setText(int id) {
		label.setText(this.getResources().getString(id));
	}
}
