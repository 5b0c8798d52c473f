package com.drabenex.useranalytics.appsflyer;

public final class R {

    public static final class string {

        public static final int com_appsflyer_api_key = 2131298175;
    }
}
