// Stand-in for the AppsFlyer SDK (com.appsflyer): the listener type useranalytics/appsflyer/AppsFlyerTracker holds.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
