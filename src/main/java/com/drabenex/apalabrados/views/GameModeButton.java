/*
 * A button that shows a game-mode icon, a name, and a time value with its unit, inflated into
 * itself from a layout. When it is created from XML, these values come from the GameModeButton
 * styleable; setExpirationTime and setModeTextColor can later rewrite the time and colours.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.apalabrados.TimeUtils;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.widgetv2.CustomLinearButton;

public class GameModeButton
extends CustomLinearButton
{	
	/**
	 * The code-only constructor inflates the layout but leaves the icon and texts as the layout
	 * defines them.
	 */
	public GameModeButton(Context context) {
		super(context);
		loadButton(null);
	}
	
	public GameModeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadButton(attrs);
	}

	private void loadButton(AttributeSet attrs)
	{
    	inflate(getContext(), R.layout.new_game_mode_button_layout, this);
    	if(attrs != null)
    	{
			// Attributes are read by their position in the styleable: 0 is the icon, 1 the name, 2
			// the time and 3 the unit. Index 4 is one colour shared by all three labels,
			// defaulting to black. recycle returns the TypedArray after reading.
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GameModeButton);
			ImageView icon = (ImageView)findViewById(R.id.new_game_mode_button_icon);
			icon.setImageDrawable(a.getDrawable(0));
			
			TextView nameView = (TextView)findViewById(R.id.new_game_mode_button_name);
			nameView.setText(a.getString(1));
			nameView.setTextColor(a.getColor(4, Color.BLACK));
			
			TextView timeView = (TextView)findViewById(R.id.new_game_mode_button_time);
			timeView.setText(a.getString(2));
			timeView.setTextColor(a.getColor(4, Color.BLACK));
			TextView timeUnitView = (TextView)findViewById(R.id.new_game_mode_button_time_unit);
			timeUnitView.setText(a.getString(3));
			timeUnitView.setTextColor(a.getColor(4, Color.BLACK));
			a.recycle();
    	}
	}
	
	/**
	 * TimeUtils splits the seconds into the largest whole unit and its value, and the two labels
	 * show them side by side.
	 */
	public void setExpirationTime(long seconds)
	{
		TextView timeView = (TextView)findViewById(R.id.new_game_mode_button_time);
		TextView timeUnitView = (TextView)findViewById(R.id.new_game_mode_button_time_unit);
		
		String expirationTimeUnit = TimeUtils.getLargestTimeUnit( seconds, getResources());
		String time = TimeUtils.getLargestTimeValue(seconds);
		
		timeUnitView.setText(expirationTimeUnit);
		timeView.setText(time);
	}
	
	public void setModeTextColor(int color)
	{
		TextView nameView = (TextView)findViewById(R.id.new_game_mode_button_name);
		nameView.setTextColor(color);
		
		TextView timeView = (TextView)findViewById(R.id.new_game_mode_button_time);
		timeView.setTextColor(color);
		
		TextView timeUnitView = (TextView)findViewById(R.id.new_game_mode_button_time_unit);
		timeUnitView.setTextColor(color);
	}
}
