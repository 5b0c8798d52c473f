// Stand-in for the Facebook SDK's com.facebook.share.internal.ShareFeedContent: the share dialog never shows here,
// so the content keeps nothing.
package com.facebook.share.internal;

public final class ShareFeedContent {

    private ShareFeedContent() {
    }

    public static final class Builder {

        public Builder setLink(String link) {
            return this;
        }

        public Builder setLinkCaption(String linkCaption) {
            return this;
        }

        public Builder setLinkDescription(String linkDescription) {
            return this;
        }

        public Builder setLinkName(String linkName) {
            return this;
        }

        public Builder setPicture(String picture) {
            return this;
        }

        public ShareFeedContent build() {
            return new ShareFeedContent();
        }
    }
}
