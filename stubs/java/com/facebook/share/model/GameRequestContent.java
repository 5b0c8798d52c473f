// Stand-in for the Facebook SDK's com.facebook.share.model.GameRequestContent: the request dialog never shows here,
// so the content keeps nothing.
package com.facebook.share.model;

public final class GameRequestContent {

    public enum Filters {
        APP_NON_USERS
    }

    private GameRequestContent() {
    }

    public static final class Builder {

        public Builder setMessage(String message) {
            return this;
        }

        public Builder setFilters(Filters filters) {
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent();
        }
    }
}
