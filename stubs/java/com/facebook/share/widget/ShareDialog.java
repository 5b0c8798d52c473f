// Stand-in for the Facebook SDK's com.facebook.share.widget.ShareDialog: no Facebook app here, so it can never show.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareFeedContent;

public final class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public boolean canShow(ShareFeedContent content) {
        return false;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
    }

    public void show(ShareFeedContent content) {
    }
}
