/*
 * Shows a header bar with the coin balance and skins and shop buttons. Child views are looked up
 * in init on every attach, so the layout must already be inflated, which ShopHeader_ does in
 * onFinishInflate. Values given earlier through setCoins and setDashboardBehaviour are kept in
 * fields and applied there. Clicks go to a ShopHeaderClickListener, which reads mCallbacks and
 * mApalabradosAnalyticsManager.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.apalabrados.pro.R;

public class ShopHeader extends RelativeLayout {

	protected ApalabradosAnalyticsManager mApalabradosAnalyticsManager;
	private ImageView imgCoins;
	private TextView txtCoins;
	private RelativeLayout coinsHolder;
	private Button btnSkins;
	private Button btnShop;
	private boolean dashboardBehaviour = true;
	
	private Runnable runnable;
	/**
	 * -1 means no balance has been set; setCoins never stores -1.
	 */
	private int coins = -1;
	
	Callbacks mCallbacks;
	
	public ShopHeader(Context context) {
		super(context);
	}

	public ShopHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	private void init() {
		imgCoins = (ImageView) findViewById(R.id.image_coins);
		imgCoins.setBackgroundResource(R.drawable.icono_moneda);
		txtCoins = (TextView) findViewById(R.id.txt_coins);
		coinsHolder = (RelativeLayout) findViewById(R.id.coinsHolder);		
		btnSkins = (Button) findViewById(R.id.btn_skins);
		btnSkins.setOnClickListener(mClickListener);
		btnShop = (Button) findViewById(R.id.btn_shop);
		btnShop.setOnClickListener(mClickListener);
		
		// Shows a balance that was set before the text view was found.
		if (coins != -1) {			
			setCoins(coins);
		}
		
		// Dashboard mode shows the shop button; otherwise the button is hidden and its listener
		// and the coin holder's are removed, while the skins button keeps its listener.
		if (dashboardBehaviour) {						
			coinsHolder.setOnClickListener(mClickListener);
			btnShop.setOnClickListener(mClickListener);
			btnShop.setVisibility(View.VISIBLE);			
		}else {			
			coinsHolder.setOnClickListener(null);
			btnShop.setOnClickListener(null);
			btnShop.setVisibility(View.INVISIBLE);			
		}
	}
	
	public int getCoins() {
		return coins;
	}
	

	@Override
	protected void onAttachedToWindow() {
		init();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

    /**
     * Shows the value at once if the text view exists; otherwise init shows it on attach.
     */
    public void setCoins(final int coins) {
        if (coins != -1) {
            this.coins = coins;
            if (txtCoins != null){
                txtCoins.setText(Integer.toString(coins));
            }
        }
    }
	
	private View.OnClickListener mClickListener = new ShopHeaderClickListener(this);

	/**
	 * Only init reads this, so it takes effect on the next attach.
	 */
	public void setDashboardBehaviour(boolean b){
		dashboardBehaviour = b;
	}
	
	public void setmCallbacks(Callbacks callbacks) {		
		mCallbacks = callbacks;
	}

	public interface Callbacks {
		void onSkinsButtonClicked();
	}
	
}
