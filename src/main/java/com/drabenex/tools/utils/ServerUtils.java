package com.drabenex.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The server's clock as seen from here: the local time plus the last difference measured against the server.
 */
public class ServerUtils {

    private static final String PREFERENCES = "server_utils";

    private static final String TIME_DIFF_KEY = "server_to_local_time_diff";

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static Date getServerTimeNow(Context context) {
        return new Date(System.currentTimeMillis() + getPreferences(context).getLong(TIME_DIFF_KEY, 0));
    }

    public static void setServerToLocalTimeDiff(Context context, Date serverDate, Date localDate) {
        getPreferences(context).edit().putLong(TIME_DIFF_KEY, serverDate.getTime() - localDate.getTime()).apply();
    }
}
