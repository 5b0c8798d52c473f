/*
 * One menu row showing an icon, a label, a "new" tag and a badge counter, filled by loadItem from
 * a MenuListItem. The widget and manager fields are assigned by MenuListItemView_, so instances
 * come from it and must be inflated before loadItem runs. A row with a notification key registers
 * its counter with the badge manager, and onDestroy removes it again.
 */
package com.drabenex.gamescommon.dashboard.tabs.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.gamescommon.dashboard.tabs.BadgeView;
import com.drabenex.gamescommon.dashboard.tabs.NotificationBadgeManager;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;

public class MenuListItemView extends RelativeLayout {

    protected ImageView icon;
    protected BadgeView counter;
    protected TextView newItem;
    protected TextView text;

    protected CredentialsManager mCredentialsManager;
    protected NotificationBadgeManager mBadgeNotificationManager;
    
    private String notificationKey = null;

    public MenuListItemView(Context context) {
        super(context);
    }

    public MenuListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void loadItem(MenuListItem item){
        this.text.setText(item.getText());
        // A count of 0 or below hides the badge; a count of 3 shows "3".
        if(item.getItemCount()<=0){
        	this.counter.setVisibility(View.GONE);
        } else {
        	this.counter.setVisibility(View.VISIBLE);
        	this.counter.setText(String.valueOf(item.getItemCount()));
        }
        // The key is kept so onDestroy can later unregister the same counter.
        if(!TextUtils.isEmpty(item.getNotificationKey())) {
        	this.notificationKey = item.getNotificationKey();
        	this.counter.setNotificationKey(item.getNotificationKey());
        	mBadgeNotificationManager.addObserver(item.getNotificationKey(), this.counter);
        }
        if(item.isNew()){
        	this.newItem.setVisibility(View.VISIBLE);
        }else{
        	this.newItem.setVisibility(View.GONE);
        }
        this.icon.setImageResource(item.getImageResource());
    }
    
	public void onDestroy() {
		// Rows that never got a key have nothing to unregister.
		if(!TextUtils.isEmpty(notificationKey)){
			mBadgeNotificationManager.deleteObserver(notificationKey, this.counter);
		}
	}

}
