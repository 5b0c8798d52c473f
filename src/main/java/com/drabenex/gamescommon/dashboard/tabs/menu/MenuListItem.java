/*
 * Immutable menu row data, created through ItemBuilder, whose fields start at Java defaults except
 * type, which starts as NORMAL. The constructor is package-private, so code outside this package
 * must use the builder. Each builder setter returns the builder for chaining, and build copies the
 * current values, so one builder can produce several items.
 */
package com.drabenex.gamescommon.dashboard.tabs.menu;

public class MenuListItem {

    public static class ItemBuilder {

        private int id;
        private int imageResource;
        private int itemCount;
        private boolean newItem;
        private String text;
        private ItemType type = ItemType.NORMAL;
        private String notificationKey;

        public ItemBuilder() {
        }

        public MenuListItem build() {
            // Items built without calling id or text get id 0 and null text.
            return new MenuListItem(this.id, this.text, this.imageResource, this.itemCount, this.type, this.newItem, this.notificationKey);
        }

        public ItemBuilder id(int id) {
            this.id = id;
            return this;
        }

        public ItemBuilder imageResource(int id) {
            this.imageResource = id;
            return this;
        }

        public ItemBuilder itemCount(int qty) {
            this.itemCount = qty;
            return this;
        }

        public ItemBuilder newItem(boolean isNew) {
            this.newItem = isNew;
            return this;
        }

        public ItemBuilder text(String text) {
            this.text = text;
            return this;
        }

        public ItemBuilder type(ItemType type) {
            this.type = type;
            return this;
        }
    }

    /**
     * BaseMenuFragment acts on FACEBOOK, TWITTER and PRO in its default click handling; NORMAL and
     * PROFILE get no built-in action.
     */
    public enum ItemType {
        NORMAL, FACEBOOK, TWITTER, PROFILE, PRO
    }

    private final int id;
    private final String text;
    private final int imageResource;
    private final int itemCount;
    private final ItemType type;
    private final boolean newItem;
    /**
     * Null means the row has no badge key; BaseMenuFragment and MenuListItemView check for it
     * before using it.
     */
    private final String notificationKey;

    MenuListItem(int id, String text, int imageResource, int itemCount, ItemType type, boolean newItem,
            String notificationKey) {
        this.id = id;
        this.text = text;
        this.imageResource = imageResource;
        this.itemCount = itemCount;
        this.type = type;
        this.newItem = newItem;
        this.notificationKey = notificationKey;
    }

    public int getId() {
        return this.id;
    }

    public int getImageResource() {
        return this.imageResource;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getNotificationKey() {
        return this.notificationKey;
    }

    public String getText() {
        return this.text;
    }

    public ItemType getType() {
        return type;
    }

    public boolean isNew() {
        return this.newItem;
    }
}
