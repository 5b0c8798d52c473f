/*
 * A "more" tile showing up to four flag thumbnails of the overflow languages. Tapping it opens a
 * FlagsListLayout popup of all of them, and tapping it again closes the popup. Picking an entry
 * reports the language through OnMoreFlagItemSelectListener. The tile has alpha 1 while the popup
 * is open and 0.6 otherwise, and onDismiss resets it when the popup closes by an outside touch.
 * The generated subclass binds the views and calls init after inflating.
 */
package com.drabenex.gamescommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabenex.R;
import com.drabenex.gamescommon.language.Language;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

public class FlagsMoreItemView extends LinearLayout implements PopupWindow.OnDismissListener{

	@ViewById(R.id.flag_more_01)
	protected ImageView mFlagOne	;
	@ViewById(R.id.flag_more_02)
	protected ImageView mFlagTwo	;
	@ViewById(R.id.flag_more_03)
	protected ImageView mFlagThree	;
	@ViewById(R.id.flag_more_04)
	protected ImageView mFlagFour ;

	@ViewById(R.id.more_flags_text)
	protected TextView mMoreFlagsText ;
	@ViewById(R.id.ll_more_flags)
	protected View mContainerMoreFlags ;


	/**
	 * Thumbnails in fixed order, so index i shows languages.get(i) in setLanguages.
	 */
	private List<ImageView> mFlags;
	OnMoreFlagItemSelectListener selectListener;
	/**
	 * Set when the popup opens and cleared when the tile is tapped again or an entry is picked.
	 */
	protected FlagsListLayout mFlagListWindow ;

	public FlagsMoreItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlagsMoreItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlagsMoreItemView(Context context) {
		super(context);
	}

	@AfterViews
	protected void init(){
		mFlags = new ArrayList<ImageView>();
		mFlags.add(mFlagOne);
		mFlags.add(mFlagTwo);
		mFlags.add(mFlagThree);
		mFlags.add(mFlagFour);
	}

	@Override
	public void onDismiss() {
		unselectFlags();
	}

	public void setSelectListener(OnMoreFlagItemSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setTextColor( int textColor ){
		mMoreFlagsText.setTextColor(textColor);
	}


	/**
	 * A null list is ignored. Thumbnails beyond the list's size are hidden, and each call replaces
	 * the click listener with one bound to this list.
	 */
	public void setLanguages(final List<Language> languages ){
		if( languages != null ){
			unselectFlags();

			for(int i = 0 ; i < mFlags.size() ; i++ ){
				if( languages.size() > i )
                    mFlags.get(i).setImageResource(FlagUtils.getLanguageFlag(getContext(), languages.get(i)))	;
                else
                    mFlags.get(i).setVisibility(View.INVISIBLE);
			}
			this.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(mFlagListWindow != null ){
						mFlagListWindow.dismiss();
						mFlagListWindow = null ;
						unselectFlags();
					}else {
						selectFlags();
						mFlagListWindow = new FlagsListLayout(getContext(), view, new FlagsListLayout.OnItemFlagSelectListener() {
							@Override
							public void selectFlag(int position) {
								// The listener is detached so the dismiss below does not call back
								// into onDismiss; position indexes languages because the adapter
								// was built from the same list.
								mFlagListWindow.setOnDismissListener(null) ;
								unselectFlags();
								if (selectListener != null)
									selectListener.onSelect(languages.get(position));
								mFlagListWindow.dismiss();
								mFlagListWindow = null;
							}
						}, languages);
						mFlagListWindow.setOnDismissListener(FlagsMoreItemView.this);
						mFlagListWindow.show();
					}
				}
			});
		}
	}

	public void selectFlags(){
		setAlpha(1f);
	}

	public void unselectFlags(){
		setAlpha(.6f);
	}

	public interface OnMoreFlagItemSelectListener {
		void onSelect(Language selected)	;
	}
}
