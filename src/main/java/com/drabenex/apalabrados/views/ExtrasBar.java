/*
 * A bar with a coin counter and three extras buttons: stock pile, validator and dictionary. It
 * forwards button taps to an IExtrasListener and opens the shop when the coin area is tapped. init
 * and initialize use the view fields, and the coin tap uses the analytics manager, so these must
 * hold values first. init wires the click handlers; initialize sets the listener and coin count
 * and hides disabled extras. The listener is cleared on detach.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenex.apalabrados.analyticsevent.MarketEvent;
import com.drabenex.apalabrados.analytics.ApalabradosAnalyticsManager;
import com.drabenex.apalabrados.datasource.dto.ExtraInfoDTO;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.ui.ShopActivity;

import java.util.List;

public class ExtrasBar extends LinearLayout{

	protected ImageView imgCoins;
    protected TextView txtCoins;
    protected ExtrasBarButton btnStockPile;
    protected ExtrasBarButton btnValidate;
    protected ExtrasBarButton btnDictionary;

    protected RelativeLayout coinsHolder;

    private Runnable runnable;

    IExtrasListener extrasListener;
    ApalabradosAnalyticsManager mApalabradosAnalyticsManager;

    private int coins;

    public interface IExtrasListener {
        void onExtraStockPileClick();
        void onExtraValidatorClick();
        void onExtraDictionaryClick();
    }

    public ExtrasBar(Context context) {
        super(context);
    }

    public ExtrasBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stock pile and validator highlights are switched on demand, while the dictionary button is
     * highlighted once in init.
     */
    public void activateStockPile() {
        btnStockPile.activateExtra(getResources().getColor(R.color.blue_electric));
    }

    public void activateValidator() {
        btnValidate.activateExtra(getResources().getColor(R.color.green));
    }

    public void deactivateStockPile() {
        btnStockPile.deactivateExtra();
    }

    /**
     * Each extra is looked up by its key, and a disabled one hides its button. Nothing here makes
     * a button visible again.
     */
    public void enableExtras(List<ExtraInfoDTO> extras) {
        if(ExtraInfoDTO.getExtraByKey("STOCK_PILE", extras).isDisabled()) {
            btnStockPile.setVisibility(GONE);
        }
        if(ExtraInfoDTO.getExtraByKey("VALIDATOR", extras).isDisabled()) {
            btnValidate.setVisibility(GONE);
        }
        if(ExtraInfoDTO.getExtraByKey("WORD_DEFINITION", extras).isDisabled()) {
            btnDictionary.setVisibility(GONE);
        }
    }

	public int getCoins() {
		return coins;
	}

    protected void init() {
		btnDictionary.activateExtra(getResources().getColor(R.color.red));
		imgCoins.setImageResource(R.drawable.tokens);

        btnStockPile.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				extrasListener.onExtraStockPileClick();
			}
		});

        btnValidate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				extrasListener.onExtraValidatorClick();
			}
		});

        btnDictionary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                extrasListener.onExtraDictionaryClick();
			}
		});

        coinsHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mApalabradosAnalyticsManager.onNavigationViewShopFromCoins();
                // Starts the shop with extras marking the dashboard as the origin and the market
                // as the section to show.
                getContext().startActivity(ShopActivity.getIntent(getContext()).putExtra(MarketEvent.FROM_ATTR, MarketEvent.FROM_DASHBOARD).putExtra(MarketEvent.SHOP_ATTR, MarketEvent.SHOP_MARKET));
            }
        });
	}

	public void initialize(List<ExtraInfoDTO> extras, int coins, IExtrasListener extrasListener) {
        this.extrasListener = extrasListener;
		// The label and the stored count are updated together, so getCoins matches what is
		// displayed.
		setCoins(coins);
        enableExtras(extras);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(runnable);
        extrasListener = null;
        super.onDetachedFromWindow();
    }

	public void setCoins(int coins) {
        txtCoins.setText(Integer.toString(coins));
		this.coins = coins;
	}
}
