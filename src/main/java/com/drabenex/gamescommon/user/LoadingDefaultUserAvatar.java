/*
 * Wraps a default-avatar child view with a progress bar and passes each of the three IDefaultIcon
 * load calls on to that child. The progress bar is shown for a waiting user and hidden for a
 * loaded or random one. The child is looked up by id when the views are bound, so delegation
 * depends on initViews having run first.
 */
package com.drabenex.gamescommon.user;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.drabenex.R;
import com.drabenex.gamescommon.dashboard.UserIconPopulator.IDefaultIcon;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.common_user_loading_default_avatar)
public class LoadingDefaultUserAvatar extends FrameLayout implements IDefaultIcon {

	@ViewById(R.id.progressBar)
	protected ProgressBar progressBar;

	/**
	 * Set only by initViews, so it stays null until the layout is bound, and the load methods need
	 * binding to have happened first.
	 */
	protected IDefaultIcon mDefaultIcon;

	/**
	 * Runs after binding. The layout must hold a view with id defaultAvatar that implements
	 * IDefaultIcon, or a RuntimeException aborts setup.
	 */
	protected void initViews() {
		View defaultIcon = findViewById(R.id.defaultAvatar);
		if (defaultIcon instanceof IDefaultIcon) {
			mDefaultIcon = (IDefaultIcon)defaultIcon;
		} else {
			throw new RuntimeException("common_user_default_avatar.xml debe contener una vista con id 'defaultAvatar' que implemente la interfaz IDefaultIcon.");
		}
	}

	public LoadingDefaultUserAvatar(Context context) {
		super(context);
	}

	public LoadingDefaultUserAvatar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void clearColorFilter() {
		if (mDefaultIcon instanceof ImageView) {
			((ImageView) mDefaultIcon).clearColorFilter();
		}
	}

	@Override
	public void loadRandomUser() {
		progressBar.setVisibility(GONE);
		mDefaultIcon.loadRandomUser();
	}

	@Override
	public void loadUser(String userName) {
		progressBar.setVisibility(GONE);
		mDefaultIcon.loadUser(userName);
	}

	@Override
	public void loadWaitingUser(String userName) {
		progressBar.setVisibility(VISIBLE);
		mDefaultIcon.loadWaitingUser(userName);
	}
	
	/**
	 * Acts only when the delegate is an ImageView. A null matrix clears the filter instead, so
	 * callers can reset through either this method or clearColorFilter.
	 */
	public void setColorFilter(ColorMatrixColorFilter matrix) {
		if (mDefaultIcon instanceof ImageView) {
			if (matrix == null) {
				((ImageView) mDefaultIcon).clearColorFilter();
			} else {
				((ImageView) mDefaultIcon).setColorFilter(matrix);	
			}
		}
	}
}
