/*
 * Shows a drop-down list of flags in a PopupWindow placed under a given button view, and dims or
 * brightens four "more flags" images in the owning FlagsLayout to match whether the list is open.
 * The constructor inflates the list layout and binds a FlagsAdapter once. show() builds a new
 * popup on each call, sizes it to the screen area below the button, and runs initPopUp() before
 * displaying it. initPopUp() sets isShowing, the popup's dismiss listener clears it, and
 * setMoreFlagsAlpha() reads it.
 */
package com.drabenex.apalabrados.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.drabenex.apalabrados.CompatibilityHelper;
import com.drabenex.apalabrados.pro.R;

import java.util.List;

@SuppressLint("InflateParams")
public class FlagsListLayout {
	private final Context mContext;
	private final LayoutInflater mInflater;
	RelativeLayout contentView;
	ListView listView;
	FlagsLayout flagsLayout;
	FlagsAdapter adapter;
	/**
	 * Null until show() runs; dismiss() sets it back to null, so a second dismiss() call does
	 * nothing.
	 */
	PopupWindow popUp = null;
	boolean isShowing = false;
	View mView;

	public FlagsListLayout(Context context, View view, FlagsLayout flagsLayout, List<Flag> flagsList) {
		mView = view;
		mContext = context;
		// The context must be an Activity, or this cast throws.
		mInflater = ((Activity) mContext).getLayoutInflater();
		// Inflating with a null root gives no parent layout params, so wrap-content params are set
		// explicitly on the next line.
		contentView = (RelativeLayout) mInflater.inflate(R.layout.flags_list_layout, null);
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		listView = (ListView) contentView.findViewById(R.id.list_languages);
		this.flagsLayout = flagsLayout;
		// updateFlagList() later swaps the data on this same adapter, so the list view keeps its
		// binding.
		adapter = new FlagsAdapter(flagsList, flagsLayout);
		listView.setAdapter(adapter);
	}
	
	private boolean isKindleFire() {
		return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
	}
	
	final void setMoreFlagsAlpha() {
		// Fully opaque (255) while the list is open, dimmed to 165 while it is closed.
		int alpha = isShowing ? 255: 165;
		CompatibilityHelper.setAlpha((ImageView)flagsLayout.findViewById(R.id.flag_more_01), alpha);
		CompatibilityHelper.setAlpha((ImageView)flagsLayout.findViewById(R.id.flag_more_02), alpha);
		CompatibilityHelper.setAlpha((ImageView)flagsLayout.findViewById(R.id.flag_more_03), alpha);
		CompatibilityHelper.setAlpha((ImageView)flagsLayout.findViewById(R.id.flag_more_04), alpha);
	}
	
	
	public void dismiss() {
		if (popUp != null) {
			popUp.dismiss();
			popUp = null;
		}
	}

	/**
	 * Must run only after popUp has been assigned, since it dereferences the field without a
	 * check. The popup takes no focus but accepts touches, including touches outside it.
	 */
	public void initPopUp() {
		isShowing = true;
		setMoreFlagsAlpha();
		popUp.setFocusable(false);
		popUp.setTouchable(true);
		popUp.setOutsideTouchable(true);
		popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
            public void onDismiss() {
				// Runs for every dismissal, including the one triggered by dismiss(), so the flag
				// images are always restored to the dimmed state.
				isShowing = false;
				setMoreFlagsAlpha();
			}
		});
	}

	public void show() {
		// UNSPECIFIED lets the content report its natural height, which is used only for the
		// vertical offset below and not for the popup's size.
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Example: a measured height of 400 and a button top of 200 give a popup y of 200 + 400 -
		// 100 = 500, with x 10 px left of the button.
		int popUpHeight = contentView.getMeasuredHeight();
		
		int[] moreFlagsButtonLocation = new int[2];
	    // Window coordinates: index 0 is the button's left edge, index 1 its top.
	    mView.getLocationInWindow(moreFlagsButtonLocation);

	    WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    
	    if (isKindleFire()) {
	    	// On the Kindle Fire, leave room for twice the button height
	    	popUp = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, CompatibilityHelper.getDisplayHeight(display) - moreFlagsButtonLocation[1] - mView.getHeight() * 2);
	    } else {
	    	// Example: a display height of 1280, a button top of 200 and a button height of 60
	    	// give a popup height of 1020; on a Kindle Fire the result is 960.
	    	popUp = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, CompatibilityHelper.getDisplayHeight(display) - moreFlagsButtonLocation[1] - mView.getHeight());	    	
	    }

	    // Runs before showAtLocation(), so the dismiss listener and the brightened flag images are
	    // in place when the popup appears.
	    initPopUp();

	    // Place the popup below the button, pulled up by a quarter of its measured height
	    popUp.showAtLocation(mView, Gravity.NO_GRAVITY, moreFlagsButtonLocation[0] - 10, moreFlagsButtonLocation[1] + popUpHeight - popUpHeight / 4);
	}

	/**
	 * Changes only the adapter's data; an open popup is not rebuilt.
	 */
	public void updateFlagList(List<Flag> allFlags) {
		adapter.setFlagsList(allFlags);
	}	
}
