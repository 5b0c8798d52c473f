/*
 * Shows a list of languages in a PopupWindow placed relative to an anchor view. The constructor
 * inflates the content and attaches a FlagsAdapter with the selection callback. show() creates,
 * sizes and displays the popup, and dismiss() closes it and drops the reference. initPopUp relies
 * on popUp existing, which show() ensures by calling it right after creating it.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.drabenex.R;
import com.drabenex.gamescommon.language.Language;

import java.util.List;

public class FlagsListLayout {

	private PopupWindow popUp = null;
	private View mView = null;
	private final Context mContext;
	private RelativeLayout contentView= null;
	private final LayoutInflater mInflater;
	private ListView listView;
	private FlagsAdapter adapter;

	/**
	 * One-shot: the wrapper in show() clears it after the first dismissal.
	 */
	PopupWindow.OnDismissListener onDismissListener;

	public FlagsListLayout(Context context, View view, OnItemFlagSelectListener itemSelectListener, List<Language> languages ){

		this.mView = view	;
		this.mContext = context	;

		mInflater = LayoutInflater.from(this.mContext)	;

		contentView = (RelativeLayout)mInflater.inflate(R.layout.flags_list_layout, null)	;
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		listView = (ListView)contentView.findViewById(R.id.list_languages);
		adapter = new FlagsAdapter(languages, itemSelectListener);
		listView.setAdapter(adapter);
	}

    private boolean isKindleFire() {
        return (Build.MANUFACTURER.equals("Amazon") &&
                ((Build.MODEL.equals("Kindle Fire") || (Build.MODEL.startsWith("KF")))));
    }

	public void dismiss(){
		if( popUp != null) {
			popUp.dismiss();
			popUp = null;
		}
	}

	public void initPopUp(){
		popUp.setFocusable(false);
		popUp.setTouchable(true);
		popUp.setOutsideTouchable(true);
		// With outside touch enabled, PopupWindow needs a background for a touch outside it to
		// dismiss the popup.
		popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener ){
		this.onDismissListener = onDismissListener;
	}

	public void show( ){

		// Measured with UNSPECIFIED to get the content's natural height before any popup exists.
		contentView.measure(View.MeasureSpec.UNSPECIFIED ,View.MeasureSpec.UNSPECIFIED ) ;
		int popupHeight = contentView.getMeasuredHeight() ;
		int location[] = new int[2]	;
		mView.getLocationInWindow(location);

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

        if (isKindleFire()) {
            // Width -1 means match parent. Height runs from the anchor's top to the display
            // bottom, minus the anchor height (doubled on Kindle Fire). Example: display 1280,
            // anchor y 600, anchor height 100 gives 580, or 480 on Kindle Fire.
            popUp = new PopupWindow(contentView, -1, display.getHeight() - location[1] - mView.getHeight() * 2);
        } else {
            popUp = new PopupWindow(contentView, -1, display.getHeight() - location[1] - mView.getHeight());
        }


		popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if( onDismissListener != null ){
					onDismissListener.onDismiss();
				}
				onDismissListener = null ;
			}
		});

		initPopUp();

		// Example: measured height 400 gives h = 100, so the popup's y is the anchor y + 300, and
		// x is shifted 10 px left.
		int h = popupHeight/ 4;
		popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0] - 10, location[1] + popupHeight   - h);

	}

	public interface OnItemFlagSelectListener {
		void selectFlag( int position )	;
	}
}
