/*
 * Draws a square avatar: a filled background, then, when info is shown, either a drawable scaled
 * to 3/5 of the height, the first letter of the username, or a black five-point star. The load
 * methods set the drawable, colour and showInfo and then invalidate, and onDraw reads that state.
 * loadWaitingUser leaves only the background visible.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.drabenex.apalabrados.Media;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.dashboard.UserIconPopulator.IDefaultIcon;

import java.util.Locale;

public class DefaultUserAvatar extends SquareBaseView implements IDefaultIcon{

	/**
	 * Initial size that doubles as a marker: while letterSize still equals it, onDraw derives the
	 * real size from the width.
	 */
	private static int LETTER_SIZE = 32;
	private static float LETTER_RATIO = 3.8f;	// Size is = width * ratio / 5
	private static float DRAWABLE_RATIO = 3.0f;	// Size is = height * ratio / 5

	
	private static int[] colors = new int[] {R.color.blue_electric, R.color.blue_electric_dark};
	
	private Paint pLetter;
	private Paint pBackground;
	private Drawable drawable;
	private boolean showInfo;
	private String username;
	private int letterSize;
	private Rect bkgRect;
	private Rect letterRect;

	
	public DefaultUserAvatar(Context context, AttributeSet attrs){
		super(context, attrs);
		
		initialize();
		
	}
	
	public DefaultUserAvatar(Context context) {
		super(context);
		
		initialize();
	}
	
	private void calculateNewSizes(int w, int h) {
		
		// Example: width 100 gives 100 * 3.8 / 5 = 76 px text.
		letterSize =  (int) (w *  LETTER_RATIO / 5);
		pLetter.setTextSize(letterSize);
		
	}

	private void initialize() {
		letterSize = LETTER_SIZE;
		drawable = null;
	
		pLetter = new Paint();
		pLetter.setAntiAlias(true);
		pLetter.setTypeface(Media.getDefaultTypeface());
		pLetter.setTextAlign(Paint.Align.CENTER);
		pLetter.setColor(getContext().getResources().getColor(R.color.white)); 
		
		pBackground = new Paint();
		pBackground.setColor(getContext().getResources().getColor(colors[0]));
		
		bkgRect = new Rect();
		letterRect = new Rect();
	
	}

	@Override
	public void loadRandomUser() {
		drawable = getResources().getDrawable(R.drawable.dashboard_random);
		pBackground.setColor(getResources().getColor(colors[0]));
		showInfo = true;
		invalidate();		

	}

	@Override
	public void loadUser(String username) {
		drawable = null;
		setUsername(username);
		showInfo = true;
		invalidate();
	}

	@Override
	public void loadWaitingUser(String text) {

		pBackground.setColor(getResources().getColor(R.color.waitingAvatarColor));
		
		drawable = null;
		showInfo = false;
		invalidate();
		
	}

	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int w;
		int h;
		
		w = getWidth();
		h = getHeight();
		
		bkgRect.set(0, 0, w, h);
		
		canvas.drawRect(bkgRect, pBackground);

		if(showInfo){
		
			// Calculate new text size
			if(letterSize == LETTER_SIZE){
				calculateNewSizes(w,h);
			}
		
			// First letter of username
			String letter = " ";
			
			if(!TextUtils.isEmpty(username)){
				// A leading @ is skipped and the following character is shown.
				if(username.substring(0, 1).equals("@")){
					letter = username.substring(1, 2);
				}else{
					letter = username.trim().substring(0, 1);
				}
			}
			
			int szDrw = w;
			int dw;
			int dh;
				
			dh = h;
			dw = w;
			
			if(this.drawable != null){
				
				// Calculate new drawable size and scale its width and height
				// keeping its format.

				if(drawable.getIntrinsicHeight() != 0 && drawable.getIntrinsicWidth() != 0) {
				
					szDrw = (int) (h * DRAWABLE_RATIO / 5);
				
					// Keeps the drawable's aspect ratio. Example: w and h 100 with intrinsic 20x40
					// give dh 60 and dw 30, so the bounds run from 35,20 to 65,80. A zero
					// intrinsic dimension leaves the drawable filling the view.
					dw = szDrw * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
					dh = szDrw;
			
				} 
				
				int dx = (w - dw) / 2;
				int dy = (h - dh) / 2;

				drawable.setBounds(dx, dy, w-dx, h-dy);
				drawable.draw(canvas);
			} else if(!TextUtils.isEmpty(letter) && !letter.equals(" ")){
				pLetter.getTextBounds(letter, 0, letter.length(), letterRect);
				// The baseline is placed so the glyph bounds are centered vertically.
				canvas.drawText(letter, w/2, h - (h - letterRect.height()) / 2, pLetter);
			} else {
				// The star is stored in drawable, so later draws take the drawable branch instead.
				if(drawable == null) drawable = new ShapeDrawable(new StarShape(5)) {
					{
						Paint paint = getPaint();
						paint.setColor(Color.BLACK);
						paint.setStyle(Paint.Style.FILL);
						paint.setAntiAlias(true);
					}
				};
				// Uses w for both axes, relying on the view being square.
				drawable.setBounds(w/4, w/4, w/4*3, w/4*3);
				drawable.draw(canvas);
			}
				
		}
	}

	/**
	 * Does not invalidate; the caller must trigger a redraw.
	 */
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		showInfo = true;
	}

	public void setUsername(String username) {
		showInfo = true;
		this.username = username.toUpperCase(Locale.US);
		// The hash of the name as given picks one of the two colours, so a name always gets the
		// same background.
		int index = Math.abs(username.hashCode()%colors.length);
		pBackground.setColor(getResources().getColor(colors[index]));
	}


}
