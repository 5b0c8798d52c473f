// Stand-in for the AppsFlyer SDK (com.appsflyer): only the names useranalytics/appsflyer/AppsFlyerTracker uses.
package com.appsflyer;

public class AFInAppEventType {

    public static final String PURCHASE = "purchase";
}
