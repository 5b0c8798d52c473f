package com.drabenex.gamescommon.shop.dto;

import com.drabenex.gamescommon.BillingType;

import java.io.Serializable;
import java.util.Map;

/**
 * Un producto de la tienda.
 */
public class ProductDTO implements Serializable {

    public enum ItemType {
        COIN_ITEM, APP_ITEM
    }

    private String product_id;
    private String pro_product_id;
    private String amazon_product_id;
    private String amazon_pro_product_id;
    private ItemType type;
    private int coins;
    private float price;
    // nombre e ids por tienda, como los manda el servidor: los lee domain/products/ProductsModel (suscripcion al validador)
    private String name;
    private Map<String, Map<String, String>> product_ids;

    /**
     * El id del producto en la tienda que corresponde (Google o Amazon) y a la edicion (gratis o pro).
     */
    public String getProductId(BillingType billingType, boolean isPro) {
        String id;
        if (billingType == BillingType.AMAZON) {
            id = isPro ? amazon_pro_product_id : amazon_product_id;
        } else {
            id = isPro ? pro_product_id : product_id;
        }
        return id != null ? id : product_id;
    }

    public ItemType getType() {
        return type;
    }

    public int getCoins() {
        return coins;
    }

    public float getPrice() {
        return price;
    }
}
