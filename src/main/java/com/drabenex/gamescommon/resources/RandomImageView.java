/*
 * An image view that shows a random drawable picked from a numbered set, reusing the
 * PlayerTileView prefix and count attributes. It draws one image during construction when a prefix
 * is set.
 */
package com.drabenex.gamescommon.resources;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drabenex.R;

import java.util.Random;

public class RandomImageView extends ImageView{

	private String mResourcesPrefix;
	private int mResourcesTotal;

	public RandomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public RandomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setCustomAttributes(context, attrs);
		if(!TextUtils.isEmpty(mResourcesPrefix)){
			showRandomImage();
		}
	}


	private void setCustomAttributes(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PlayerTileView);

		mResourcesPrefix = a.getString(R.styleable.PlayerTileView_resources_prefix);
		mResourcesTotal = a.getInt(	R.styleable.PlayerTileView_resources_total, 0);
		a.recycle();
	}

	/**
	 * Only stores the prefix; call showRandomImage afterwards to draw with it.
	 */
	public void setPrefix(String prefix){
		mResourcesPrefix = prefix;
	}
	
	public void showRandomImage(){
		// nextInt needs a positive bound, so resources_total must be above zero. The result runs
		// from 1 to the total, so with a total of 5 the names run from the prefix plus 1 to the
		// prefix plus 5.
		int resourceIndex = new Random().nextInt(mResourcesTotal) + 1;
		final String resourceName = mResourcesPrefix + resourceIndex;
		final int resId = getContext().getResources().getIdentifier(resourceName, "drawable",
                getContext().getPackageName());

        Bitmap bmp = BitmapFactory.decodeResource(getResources(),resId);
		setImageBitmap(bmp);
	}
}
