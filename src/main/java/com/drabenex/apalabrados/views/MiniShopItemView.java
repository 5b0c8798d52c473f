/*
 * Row in a small coin shop, showing an item image, coin amount, optional free-coin badge, price
 * button and a shine animation. Every constructor inflates the same layout and caches its child
 * views, so the setters can be called right after construction. None of the setters checks for
 * null, so the layout must contain each id looked up in init. The buy button has no click listener
 * until setBuyListener supplies one.
 */
package com.drabenex.apalabrados.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabenex.apalabrados.pro.R;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widgetv2.CustomFontButton;

public class MiniShopItemView extends RelativeLayout {

    private CustomFontButton buyButton;
    private ImageView coinsShine;
    private View lineSeparator;
    private CustomFontTextView itemActualCoins;
    private ImageView itemImage;
    private CustomFontTextView txtFreeCoins;

    public MiniShopItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public MiniShopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);


        init();
    }

    public MiniShopItemView(Context context) {
        super(context);

        init();
    }

    @SuppressLint("DefaultLocale")
    private void init() {

        // Inflates into this view, so the lookups below search the new children.
        inflate(getContext(), R.layout.minishop_item_layout, this);

        itemActualCoins = (CustomFontTextView) findViewById(R.id.shop_item_actual_coins);
        itemImage = (ImageView) findViewById(R.id.shop_item_image);
        buyButton = (CustomFontButton) findViewById(R.id.shop_item_buy_button);
        lineSeparator = findViewById(R.id.shop_item_line_separator);
        coinsShine = (ImageView) findViewById(R.id.shop_item_image_shine);
        txtFreeCoins = (CustomFontTextView) findViewById(R.id.txt_free_coins);

        buyButton.setOnClickListener(null);
    }

    public void setBuyListener(OnClickListener listener) {
        buyButton.setOnClickListener(listener);
    }

    public void setItemActualCoins(String text) {
        itemActualCoins.setText(text);
    }

    public void setItemAnimation(int resId) {
        // The resource must be an animation drawable, or the cast on the next line fails.
        coinsShine.setBackgroundResource(resId);
        final AnimationDrawable background = (AnimationDrawable) coinsShine.getBackground();

        // start the animation once the view is attached
        post(new Runnable() {
            @Override
            public void run() {
                background.start();
            }
        });

    }

    public void setItemFreeCoins(String text) {
        // The star background is applied only when this setter is called, together with the text.
        txtFreeCoins.setBackgroundDrawable(getResources().getDrawable(R.drawable.shop_star));
        txtFreeCoins.setText(text);
    }

    public void setItemImage(int resId) {
        itemImage.setImageResource(resId);
    }

    public void setItemPrice(String formattedPrice) {
        buyButton.setText(formattedPrice);
    }

    public void setLastRow() {
        // GONE hides the separator and also frees its space, which suits the final row of a list.
        lineSeparator.setVisibility(GONE);
    }

}
