/*
 * Answers questions about the running app by asking its Application object. getDeviceType and
 * isAppProVersion use the Application only when it implements IApplicationDevice or
 * IApplicationVersion; otherwise they fall back to "ANDROID" and false. mContext is assigned from
 * outside, in AppUtils_.init_. getGson returns one shared Gson.
 */
package com.drabenex.tools.utils;

import android.content.Context;

import com.drabenex.tools.IApplicationDevice;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppUtils {

    private static final String DEFAULT_DEVICE_TYPE = "ANDROID";

    /**
     * One static instance serves every caller, since Gson is thread-safe. Dates use a month-first
     * pattern with a time zone name.
     */
    private static final Gson sGson = new GsonBuilder().setDateFormat("MM/dd/yyyy HH:mm:ss zzz").create();

    protected Context mContext;

    /**
     * The Gson the app stores its DTOs with (the API's date format).
     */
    public static Gson getGson() {
        return sGson;
    }

    public String getDeviceType() {
        // Goes through getApplicationContext, so this works whether mContext is an activity or the
        // application.
        Context application = mContext.getApplicationContext();
        if (application instanceof IApplicationDevice) {
            return ((IApplicationDevice) application).getDeviceType();
        }
        return DEFAULT_DEVICE_TYPE;
    }

    public boolean isAppProVersion() {
        Context application = mContext.getApplicationContext();
        return application instanceof IApplicationVersion && ((IApplicationVersion) application).isProVersion();
    }

    /**
     * Implemented by the Application: whether this is the PRO edition.
     */
    public interface IApplicationVersion {

        boolean isProVersion();
    }
}
