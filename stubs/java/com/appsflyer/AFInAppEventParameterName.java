// Stand-in for the AppsFlyer SDK (com.appsflyer): only the names useranalytics/appsflyer/AppsFlyerTracker uses.
package com.appsflyer;

public class AFInAppEventParameterName {

    public static final String CONTENT_ID = "content_id";

    public static final String CURRENCY = "currency";

    public static final String QUANTITY = "quantity";

    public static final String REVENUE = "revenue";
}
