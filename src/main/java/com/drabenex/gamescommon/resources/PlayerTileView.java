/*
 * An image view that shows an avatar tile chosen from a numbered set of drawables, named by a
 * prefix and a count read from XML attributes. loadUser maps a name to a fixed tile, while
 * loadRandomUser and loadWaitingUser show fixed images. The round_corners attribute switches the
 * first two methods to rounded bitmaps.
 */
package com.drabenex.gamescommon.resources;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.drabenex.R;
import com.drabenex.gamescommon.dashboard.UserIconPopulator.IDefaultIcon;
import com.drabenex.tools.utils.ImageUtils;

public class PlayerTileView extends ImageView implements IDefaultIcon {

	private String mResourcesPrefix;
	private int mResourcesTotal;
    private boolean mRoundCorners = false;

	public PlayerTileView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomAttributes(context, attrs);
	}

	public PlayerTileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomAttributes(context, attrs);
	}

    /**
     * Converts density-independent pixels to pixels for the current screen; for example, 6dp at a
     * density of 2.0 gives 12.
     */
    private static int dipsToPixels(final int dips, Context context) {
        Resources r = context.getResources();
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, r.getDisplayMetrics());
    }

	private void setCustomAttributes(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PlayerTileView);

		mResourcesPrefix = a.getString(R.styleable.PlayerTileView_resources_prefix);
		mResourcesTotal = a.getInt(	R.styleable.PlayerTileView_resources_total, 0);
        mRoundCorners = a.getBoolean(R.styleable.PlayerTileView_round_corners, false);
		a.recycle();
	}

	@Override
	public void loadRandomUser() {
        // The random tile uses a fixed 6dp corner radius, whereas user tiles use a radius relative
        // to the bitmap's size.
        if(mRoundCorners){
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.dashboard_random);
            setImageBitmap(ImageUtils.getRoundedCornerSquareBitmap(bmp, dipsToPixels(6, getContext())));
        }else{
            setImageResource(R.drawable.dashboard_random);
        }
	}

	@Override
    public void loadUser(final String screenName) {

        int resourceIndex = 0;
		String username = screenName;
		if (username == null) {
			username = "";
		}

		// Adding @ when it is absent makes bob and @bob hash to the same tile. A null name is
		// treated as empty, which becomes @.
		if(!username.contains("@")){
			username = "@"+username;
		}
		// Gives a stable index from 1 to mResourcesTotal, which must be above zero. With a total
		// of 4 and a hash of 10, 10 % 4 + 1 = 3, so the drawable is the prefix followed by 3.
		int usernameNumber = Math.abs(username.hashCode()) % mResourcesTotal + 1;
		resourceIndex = usernameNumber;

		final String resourceName = mResourcesPrefix + resourceIndex;
		final int resId = getContext().getResources().getIdentifier(resourceName, "drawable",
                getContext().getPackageName());

        if(mRoundCorners) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),resId);
            setImageBitmap(ImageUtils.getRoundedCornerSquareBitmapPercent(bmp, 0.08f));
        }else{
            setImageResource(resId);
        }
	}

	@Override
	public void loadWaitingUser(String name) {
        setImageResource(R.color.dashboard_avatar_waiting);
	}

}
