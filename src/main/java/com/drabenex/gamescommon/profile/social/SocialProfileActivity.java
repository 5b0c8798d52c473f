/*
 * Forwards every activity result to the Facebook manager after the superclass sees it, and makes
 * the action-bar home button act as back.
 */
package com.drabenex.gamescommon.profile.social;

import android.content.Intent;
import android.view.MenuItem;

import com.drabenex.tools.navigation.BaseFragmentActivity;
import com.drabenex.tools.social.facebook.FacebookManager;

public abstract class SocialProfileActivity extends BaseFragmentActivity {
	/**
	 * A subclass must assign this before any activity result arrives; nothing here sets it.
	 */
	protected FacebookManager mFacebookManager;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
	  super.onActivityResult(requestCode, resultCode, intent);
	  mFacebookManager.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            onBackPressed();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
}
