/*
 * Gson mapping of the product catalogue: a JSON object whose "list" holds the products, each with
 * a name, a fallback price, a type and nested store ids.
 */
package com.drabenex.apalabrados.domain.products;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductsModel {
    @SerializedName("list")
    public List<ProductModel> products;

    public static class ProductModel {
        private String name;
        // Fallback price, used when the real one can't be fetched
        private float price;
        @SerializedName("product_ids")
        private ProductIds productIds;
        private ItemType type;

        public String getName() {
            return name;
        }
        public float getPrice() {
            return price;
        }
        /**
         * Follows product_ids, then GOOGLEPLAY, then DEFAULT, and returns null when either object
         * level is absent, so callers can receive a null id.
         */
        public String getProductId() { return productIds != null && productIds.googlePlay != null ? productIds.googlePlay.defaultMarket : null; }
        public ItemType getType(){ return type;}

        public enum ItemType {
            COIN_ITEM,
            APP_ITEM
        }

        public static class ProductIds {
            @SerializedName("GOOGLEPLAY")
            MarketId googlePlay;

            public static class MarketId {
                @SerializedName("DEFAULT")
                String defaultMarket;
            }
        }
    }
}
