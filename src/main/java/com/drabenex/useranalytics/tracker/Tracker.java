/*
 * Contract that each analytics backend implements: setup with the Application, user login,
 * activity lifecycle hooks, custom events with optional attributes, and purchases given as SKU,
 * quantity and price. Attribute arguments marked @Nullable may be null, and implementations must
 * handle that case.
 */
package com.drabenex.useranalytics.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;

import com.drabenex.useranalytics.UserInfoAttributes;

public interface Tracker {

    void init(Application context);

    void onLogin(Context context, String userId, String mail);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    UserInfoAttributes trackCustomUserAttributes(Context context, @Nullable UserInfoAttributes userInfoAttributes);

    void trackCustomEvent(Context context, String event);

    void trackCustomEvent(Context context, String event, @Nullable UserInfoAttributes userInfoAttributes);

    void trackPurchase(Context context, String sku, int quantity, float price);

}
