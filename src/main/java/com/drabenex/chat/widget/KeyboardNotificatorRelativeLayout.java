package com.drabenex.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Class which provides a convenient way to notify keyboard was shown by measurement of the view space which is
 * available. If the keyboard is shown then there will be less space and in the other hand more space when the 
 * keyboard is removed.
 */

public class KeyboardNotificatorRelativeLayout extends RelativeLayout {

    /**
     * Interface definition which will be called when the state of the keyboard has changed.
     */
	public interface IKeyboardChanged {
		public void onKeyboardShown();
		public void onKeyboardHidden();
	}
	
	private ArrayList<IKeyboardChanged> keyboardListener = new ArrayList<IKeyboardChanged>();

	public KeyboardNotificatorRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KeyboardNotificatorRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardNotificatorRelativeLayout(Context context) {
		super(context);
	}
	
	private void notifyKeyboardHidden() {
		for (IKeyboardChanged keyboardChanged: keyboardListener){
			keyboardChanged.onKeyboardHidden();
		}
	}
	
	private void notifyKeyboardShown() {
		for (IKeyboardChanged keyboardChanged: keyboardListener){
			keyboardChanged.onKeyboardShown();
		}
	}
	
	/**
	 * Add a listener that will be notified when the keyboard state is changed.
	 * @param listener The callback that will run
	 */
	public void addKeyboardStateChangedListener(IKeyboardChanged listener) {
		// Duplicates are not checked, so a listener added twice is called twice. There is no way
		// to remove one.
		keyboardListener.add(listener);
	}
	
	/**
	 * Compares the last laid-out height with the proposed height. A shrink of more than 100 px
	 * counts as keyboard shown, and any growth counts as hidden. Before the first layout
	 * getHeight() is 0, so a non-zero proposal reports hidden. Listeners may fire on every measure
	 * pass, not only on changes.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
	    int actualHeight = getHeight();
	    
	    if (actualHeight > proposedheight + 100){
	    	notifyKeyboardShown();
	    } else if (actualHeight < proposedheight) {
	    	notifyKeyboardHidden();
	    }
	    
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
