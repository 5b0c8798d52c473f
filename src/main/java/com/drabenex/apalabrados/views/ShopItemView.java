/*
 * Shows one shop product as a row: coin amount with a matching icon, a bonus-percentage star, a
 * price on the buy button and a separator. Each setter stores its value and redraws only what
 * depends on it, skipping views that are still null, and init reruns refreshView so stored values
 * appear once the views are bound. mShopManager and mAppUtils must be set before setProduct.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.gamescommon.shop.ShopManager;
import com.drabenex.gamescommon.shop.dto.ProductDTO;
import com.drabenex.tools.utils.AppUtils;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widgetv2.CustomFontButton;

public class ShopItemView extends RelativeLayout {

	protected AppUtils mAppUtils;
	protected ShopManager mShopManager;

	protected RelativeLayout discountStar;
	protected CustomFontTextView coins;
	protected CustomFontTextView freeCoins;
	protected ImageView coinsImage;
	protected CustomFontButton buyButton;
	protected View separator;
	protected RelativeLayout coinsHolder;

	private ProductDTO product;
	private String productId;
	private int freeCoinsPercentage;
	private View.OnClickListener buyListener;
	private boolean isLastRow = false;
	

	public ShopItemView(Context context) {
		super(context);
	}

	public ShopItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShopItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Products without coins show their product id instead of an amount. The icon tier follows the
	 * amount; e.g. 250 coins is at least 200 but under 400, so it gets tokens_shop3.
	 */
	private void displayCoins(){
		if(coins!=null && coinsImage!=null && product!=null){
			if (product.getCoins() > 0)
				coins.setText(Integer.toString(product.getCoins())+" "+getResources().getString(R.string.product_coin_plural));
			else
				coins.setText(productId);
			
			int coinsImageResource;
			if (product.getCoins() >= 1000) {
				coinsImageResource = R.drawable.tokens_shop5;
			} else if (product.getCoins() >= 400) {
				coinsImageResource = R.drawable.tokens_shop4;
			} else if (product.getCoins() >= 200) {
				coinsImageResource = R.drawable.tokens_shop3;
			} else if (product.getCoins() >= 100) {
				coinsImageResource = R.drawable.tokens_shop2;
			} else {
				coinsImageResource = R.drawable.tokens_shop1;
			}
			coinsImage.setImageResource(coinsImageResource);
		}
	}
	
	private void displayFreeCoins() {
		if(freeCoins!=null && discountStar!=null){
			// The text is set even at 0, but the star holding it is shown only for a positive
			// percentage.
			String monto = "+"+freeCoinsPercentage+"%";
			freeCoins.setText(monto );
			
			if (freeCoinsPercentage > 0) {
				discountStar.setVisibility(View.VISIBLE);
			} else {
				discountStar.setVisibility(View.GONE);
			}
		}
	}
	
	private void displayPrice() {
		if (buyButton!=null && product!=null) {
			// Prefers the store's localized price for productId; otherwise it formats the
			// product's own price with two decimals, e.g. 1.5 becomes "$1.50", with the decimal
			// mark of the default locale.
			String price = mShopManager.getLocalizedPrice(productId);
			if (price != null) {
				buyButton.setText(price);
			}else{		
				buyButton.setText("$" + String.format("%.2f", product.getPrice()));
			}
		}
	}
	
	private void refreshView(){
		displayCoins();
		displayFreeCoins();
		displayPrice();
		if(buyButton!=null){
			buyButton.setOnClickListener(buyListener);
		}
		// The separator is only ever hidden, never shown again.
		if (isLastRow && separator!=null) {
			separator.setVisibility(View.GONE);
		}
	}


	public String getProductId() {
		return productId;
	}


	protected void init() {
		refreshView();
	}
	
	
	public void setBuyListener(View.OnClickListener listener){
		buyListener = listener;
		if(buyButton!=null){
			buyButton.setOnClickListener(listener);
		}		
	}
	
	public void setFreeCoinsPercentage(int freeCoins){
		freeCoinsPercentage = freeCoins;
		displayFreeCoins();		
	}
	
	public void setLastRow(){
		isLastRow = true;
		if(separator!=null){
			separator.setVisibility(View.GONE);
		}
	}
	
	
	public void setProduct(ProductDTO product) {
		this.product = product;
		// The id depends on the billing type and the pro flag; product must not be null.
		productId = product.getProductId(mShopManager.getBillingType(), mAppUtils.isAppProVersion());
		refreshView();
	}
}
