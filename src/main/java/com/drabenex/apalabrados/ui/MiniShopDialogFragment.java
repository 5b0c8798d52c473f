/*
 * A dialog listing coin packs to buy, one row each with a buy button. The extra string given to
 * getNewFragment is logged with a market event when the dialog is first created. The content is
 * built in code: a title, then one MiniShopItemView for each coin product in the shop manager's
 * registered list, all inside a ScrollView. Each row shows the coin amount, a picture chosen by
 * that amount and a price, and its buy button passes the product id to onBuyClicked.
 */
package com.drabenex.apalabrados.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabenex.apalabrados.analyticsevent.MarketEvent;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.MiniShopItemView;
import com.drabenex.gamescommon.shop.BaseShopDialogFragment;
import com.drabenex.gamescommon.shop.ShopManager_;
import com.drabenex.gamescommon.shop.dto.ProductDTO;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.tools.utils.AppUtils;
import com.drabenex.tools.utils.AppUtils_;

/**
 * The small shop offered when coins run short (an extra in a game, a skin): the coin packs of the registered
 * product list, each with its buy button.
 */
public class MiniShopDialogFragment extends BaseShopDialogFragment {

    private static final String EXTRA = "extra";

    protected AppUtils mAppUtils;

    public static MiniShopDialogFragment getNewFragment(String extra) {
        MiniShopDialogFragment fragment = new MiniShopDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA, extra);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both helpers are set before the base class's onCreate runs.
        mShopManager = ShopManager_.getInstance_(getActivity());
        mAppUtils = AppUtils_.getInstance_(getActivity());
        super.onCreate(savedInstanceState);

        // Only on first creation, so recreating the dialog after a configuration change does not
        // log the opening again.
        if (savedInstanceState == null) {
            MarketEvent event = new MarketEvent();
            event.setShop(MarketEvent.SHOP_NO_COINS_DIALOG);
            event.setExtra(getArguments().getString(EXTRA));
            AnalyticsLogger_.getInstance_(getActivity()).tagEvent(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // 16dp in pixels: at a density of 2.0 this is 32 pixels on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        items.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(R.string.shop);
        items.addView(title);

        // Keeps the last added row so only that row gets setLastRow. With no coin products it
        // stays null and no row is marked.
        MiniShopItemView item = null;
        ProductListDTO products = mShopManager.getRegisteredProducts();
        if (products != null && products.getList() != null) {
            for (ProductDTO product : products.getList()) {
                if (product.getType() == ProductDTO.ItemType.COIN_ITEM) {
                    item = buildItem(context, product);
                    items.addView(item);
                }
            }
        }
        if (item != null) {
            item.setLastRow();
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(items);
        return scrollView;
    }

    private MiniShopItemView buildItem(Context context, ProductDTO product) {
        // The id depends on the billing type and on whether the app is the pro edition, so one
        // product can have different ids.
        final String productId = product.getProductId(mShopManager.getBillingType(), mAppUtils.isAppProVersion());

        MiniShopItemView item = new MiniShopItemView(context);
        item.setItemActualCoins(product.getCoins() + " " + getString(R.string.product_coin_plural));
        item.setItemImage(getCoinsImage(product.getCoins()));

        String price = mShopManager.getLocalizedPrice(productId);
        // Uses the store's localized price when known. Otherwise it shows a dollar price with two
        // decimals, so 1.99 shows as $1.99; the format follows the default locale, so the
        // separator may be a comma.
        item.setItemPrice(price != null ? price : "$" + String.format("%.2f", product.getPrice()));

        item.setBuyListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBuyClicked(productId);
            }
        });
        return item;
    }

    /**
     * Returns the picture for the highest threshold the amount reaches: 450 coins gives
     * tokens_shop4, 150 gives tokens_shop2, and anything under 100 gives tokens_shop1.
     */
    private int getCoinsImage(int coins) {
        if (coins >= 1000) {
            return R.drawable.tokens_shop5;
        } else if (coins >= 400) {
            return R.drawable.tokens_shop4;
        } else if (coins >= 200) {
            return R.drawable.tokens_shop3;
        } else if (coins >= 100) {
            return R.drawable.tokens_shop2;
        }
        return R.drawable.tokens_shop1;
    }
}
