/*
 * Abstract base for coupon screens; its onCreate only forwards to BaseFragmentActivity.
 */
package com.drabenex.gamescommon.coupon;

import android.os.Bundle;

import com.drabenex.tools.navigation.BaseFragmentActivity;

public abstract class BaseCouponActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
