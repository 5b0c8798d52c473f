package com.drabenex.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabenex.R;

/**
 * Popup that shows a hint text from an inflated layout and closes itself two seconds after it is
 * constructed. The timer starts in the constructor, not when the popup is shown.
 */
public class HintButtonView extends PopupWindow {

	private Handler mHandler;
	private Runnable mRunnable;
	/**
	 * Static because it must be assigned inside the super() argument, before instance fields
	 * exist. Each new instance overwrites it.
	 */
	private static View mRootView;
    private TextView mTextView;
	
	public HintButtonView(Context context) {
		super(mRootView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hint_layout, null, false), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		init();
	}

	private void init() {
		mTextView = (TextView) mRootView.findViewById(R.id.hint_text);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		mRunnable = new Runnable() {
			@Override
			public void run() {
				onStop();
			}
		};
		mHandler = new Handler();
		// The 2000 ms delay counts from construction, so a popup shown later stays visible for
		// less than two seconds.
		mHandler.postDelayed(mRunnable, 2000);
	}
	
	public void onStop() {
		// Cancels any pending timer, so a manual call prevents a second dismissal attempt later.
		mHandler.removeCallbacks(mRunnable);
		if (this != null && isShowing()) {
			dismiss();
		}
	}

	public void setHintText(CharSequence text){
		mTextView.setText(text);
	}
}
