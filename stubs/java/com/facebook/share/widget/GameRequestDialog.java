// Stand-in for the Facebook SDK's com.facebook.share.widget.GameRequestDialog: no Facebook app here, so it can never show.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public final class GameRequestDialog {

    public GameRequestDialog(Activity activity) {
    }

    /**
     * Always false, where the SDK answers true when the dialog can be shown.
     */
    public boolean canShow(GameRequestContent content) {
        return false;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
    }

    public void show(GameRequestContent content) {
    }

    public static final class Result {

        private Result() {
        }

        public List<String> getRequestRecipients() {
            return null;
        }
    }
}
