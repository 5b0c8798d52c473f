/*
 * Shows a large letter on the chat_tile background until a bitmap is set, which then replaces
 * background and text. Both constructors run init, which inflates the child layout into this view
 * and caches its two text fields.
 */
package com.drabenex.gamescommon.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabenex.R;
import com.drabenex.tools.widget.CustomFontTextView;

public class TileImageView extends RelativeLayout{

	private CustomFontTextView bigLetter;
	private CustomFontTextView smallValue;
	
	public TileImageView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		init();
	}

	
	public TileImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
    	inflate(getContext(), R.layout.tile_avatar_layout, this);
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.setBackgroundResource(R.drawable.chat_tile);
		bigLetter = (CustomFontTextView) findViewById(R.id.tile_image_big_letter);
		smallValue = (CustomFontTextView) findViewById(R.id.tile_image_number_value);
    	setFocusableInTouchMode(false);
	}
	
	public void setBigLetter(String letter){
		bigLetter.setText(letter);
	}
	
	/**
	 * The image view is looked up on each call; if it is absent, no bitmap is shown, but both
	 * texts are still hidden. Color 0 is transparent, which clears the tile background behind the
	 * picture.
	 */
	public void setImageIcon(Bitmap bitmap){
		ImageView imageIcon = (ImageView)findViewById(R.id.tile_image_downloaded);
		if( imageIcon != null ){
			imageIcon.setImageBitmap( bitmap );
			setBackgroundColor( 0 );
		}
		bigLetter.setVisibility( View.GONE );
		smallValue.setVisibility( View.GONE );
	}
}
