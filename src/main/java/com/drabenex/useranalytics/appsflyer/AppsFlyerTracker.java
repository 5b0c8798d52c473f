/*
 * Forwards the app's analytics calls to the AppsFlyer SDK singleton. init reads the developer key
 * from a string resource and starts tracking. Login, custom events and purchases then each call
 * AppsFlyerLib.getInstance() directly and keep no state of their own. Custom event attributes
 * reach the SDK as a plain map built by the nested AppsFlyerAttributes visitor, while purchases
 * use a fixed set of AppsFlyer parameter names. The activity lifecycle callbacks do nothing.
 */
package com.drabenex.useranalytics.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.drabenex.useranalytics.UserInfoAttributes;
import com.drabenex.useranalytics.attribute.BooleanAttribute;
import com.drabenex.useranalytics.attribute.IntegerAttribute;
import com.drabenex.useranalytics.attribute.StringAttribute;
import com.drabenex.useranalytics.tracker.Tracker;
import com.drabenex.useranalytics.tracker.TrackerAttributes;
import com.drabenex.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker implements Tracker {

    private AppsFlyerConversionListener conversionListener;

    private void log(String message) {
        Logger.d("AppsFlyerTracker", message);
    }

    @Override
    public void init(Application context) {
        String appsFlyerDevKey = context.getApplicationContext().getString(R.string.com_appsflyer_api_key);
        // An empty key value stops startup with a RuntimeException, so the SDK is never started
        // without a key.
        if (TextUtils.isEmpty(appsFlyerDevKey))
            throw new RuntimeException("No está definido el string 'com_appsflyer_api_key' con la key de AppsFlyer");

        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();

        appsFlyer.startTracking(context, appsFlyerDevKey);

        if (conversionListener != null) {
            log("Conversion listener registered");
            appsFlyer.registerConversionListener(context, conversionListener);
        }

        log("init");
    }

    @Override
    public void onLogin(Context context, String userId, String mail) {
        // The user id and email are handed to the SDK exactly as given, with no checks here.
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
        AppsFlyerLib.getInstance().setUserEmails(mail);

        log("Login with user " + userId + ", email " + mail);
    }

    @Override
    public void onStart(Activity activity) {
        // no-op
    }

    @Override
    public void onResume(Activity activity) {
        // no-op
    }

    @Override
    public void onPause(Activity activity) {
        // no-op
    }

    @Override
    public void onStop(Activity activity) {
        // no-op
    }

    @Override
    public UserInfoAttributes trackCustomUserAttributes(Context context, @Nullable UserInfoAttributes userInfoAttributes) {
        return null;
    }

    @Override
    public void trackCustomEvent(Context context, String event) {
        // Delegates with null attributes, so a plain event reaches the SDK with a null parameter
        // map.
        trackCustomEvent(context, event, null);
    }

    @Override
    public void trackCustomEvent(Context context, String event, @Nullable UserInfoAttributes userInfoAttributes) {
        // Stays null when there are no attributes, so trackEvent gets null rather than an empty
        // map.
        Map<String, Object> params = null;
        if (userInfoAttributes != null)
            params = new AppsFlyerAttributes(userInfoAttributes).getAttributes();

        AppsFlyerLib.getInstance().trackEvent(context, event, params);
        log("Tracked event: " + event + " - Attrs: " + (userInfoAttributes == null ? "none" : userInfoAttributes.toString()));
    }

    @Override
    public void trackPurchase(Context context, String sku, int quantity, float pricePerItem) {
        // For trackPurchase(ctx, "gem_pack", 3, 0.99f) the map holds revenue 0.99, quantity 3,
        // content id "gem_pack" and currency "USD". Revenue is the per-item price as passed, not
        // multiplied by the quantity, and the currency is always the fixed "USD".
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(AFInAppEventParameterName.REVENUE, pricePerItem);
        eventValue.put(AFInAppEventParameterName.QUANTITY, quantity);
        eventValue.put(AFInAppEventParameterName.CONTENT_ID, sku);
        eventValue.put(AFInAppEventParameterName.CURRENCY, "USD");

        AppsFlyerLib.getInstance().trackEvent(context, AFInAppEventType.PURCHASE, eventValue);
        log("Tracked purchase " + sku + " Price: " + pricePerItem + "USD Quantity: " + quantity);
    }

    /**
     * Visitor that copies each typed attribute into a name-to-value map. The constructor drives
     * the visit through addAttributesTo, so the map is complete once construction returns. An
     * attribute whose name is already present replaces the earlier value.
     */
    public static class AppsFlyerAttributes implements TrackerAttributes {

        private Map<String, Object> mAttributes = new HashMap<>();

        public AppsFlyerAttributes(UserInfoAttributes userInfoAttributes) {
            userInfoAttributes.addAttributesTo(this);
        }

        @Override
        public void addAttribute(BooleanAttribute booleanAttribute) {
            mAttributes.put(booleanAttribute.name(), booleanAttribute.value());
        }

        @Override
        public void addAttribute(IntegerAttribute integerAttribute) {
            mAttributes.put(integerAttribute.name(), integerAttribute.value());
        }

        @Override
        public void addAttribute(StringAttribute stringAttribute) {
            mAttributes.put(stringAttribute.name(), stringAttribute.value());
        }

        /**
         * Returns the internal map itself, so changes the caller makes to it also change this
         * instance.
         */
        public Map<String, Object> getAttributes() {
            return mAttributes;
        }

    }

}
