/*
 * A FrameLayout that asks for its onDraw to be called and records its position in the window each
 * time its size changes.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DragLayout extends FrameLayout {

	private int[] loc;
	
	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
		
		loc = new int[2];	
	}

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
    	
    	getLocationInWindow(loc);
    	
    	super.onSizeChanged(w, h, old_w, old_h);
    	
    }

}
