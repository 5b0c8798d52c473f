package com.drabenex.tools.social.twitter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.drabenex.utils.Logger;

/**
 * Twitter sign-in and actions. No Twitter service is reachable here: a sign-in is answered as cancelled,
 * so no action ever runs without a session.
 */
public class TwitterManager {

    private static final String TAG = "TwitterManager";

    Context context;

    public void afterInject() {
        Logger.d(TAG, "Twitter sign-in not available");
    }

    public void broadcast(String message) {
        throw new IllegalStateException("No Twitter session");
    }

    public void follow(String account) {
        throw new IllegalStateException("No Twitter session");
    }

    public void login(FragmentActivity activity, LoginListener listener) {
        Logger.d(TAG, "login cancelled: Twitter sign-in not available");
        listener.onCancel();
    }

    public interface LoginListener {

        void onLogin();

        void onCancel();

        void onAuthError(Context context, String message);
    }
}
