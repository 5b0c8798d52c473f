/*
 * Text view that shows the opponent's name, preferring the Facebook name and falling back to the
 * visible username when that is null or empty. The name is stored once. When a size change with a
 * positive width finds the text wider than the view, a shortened-surname form replaces it and the
 * check stops.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabenex.apalabrados.Media;
import com.drabenex.apalabrados.User;
import com.drabenex.apalabrados.model.Game;
import com.drabenex.apalabrados.pro.R;

public class UserNameTextView extends TextView {

	private String username;
	private boolean measured;

	public UserNameTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Media.getSubtitleBoldTypeface());
		setTextColor(getResources().getColor(R.color.darker_gray));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// measured is set only when shortening happens, so a name that fits is measured again on
		// each later resize.
		if (!measured && w > 0 && username != null) {
			Paint paint = getPaint();
			float textWidth = paint.measureText(username);

			if (textWidth > w) {
				setText(User.shortenSurname(username));
				measured = true;
			}
		}

		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Only the first call takes effect; later games are ignored because username is already set.
	 */
	public void setUsername(Game gameData) {
		if(username == null){
			username = gameData.getOpponent().getFacebookName();
	
	        if(username == null || username.equals("")){
	        	username = gameData.getOpponent().getVisibleUsername();
	        }
	        
			setText(username);
		}
	}
}
