/*
 * GCM implementation of the registration contract. It reads the locally stored registration id and
 * strips a canonical-id prefix after reporting it to analytics. If no id exists, it starts
 * registration with the app's sender id. If an id exists but the server has not been told, it
 * sends the id through the login data source. Devices without GCM support are logged and skipped.
 */
package com.drabenex.gamescommon.notification.gcm;

import android.content.Context;

import com.drabenex.gamescommon.analyticsevent.CanonicalIdEvent;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.notification.INotificationRegister;
import com.drabenex.tools.logging.AnalyticsLogger_;
import com.drabenex.utils.Logger;
import com.google.android.gcm.GCMRegistrar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GCMNotificationRegister implements INotificationRegister {

// --------------------------> Constants

    private static final String TAG = GCMNotificationRegister.class.getSimpleName();
    /**
     * Matches a prefix anchored at the start: "|ID|", any digits, then "|:". For example,
     * "|ID|3|:abc" matches, and stripping the prefix leaves "abc".
     */
    private static final Pattern CANONICAL_ID_PATTERN = Pattern.compile("(^\\|ID\\|\\d*?\\|:)");

// --------------------------> Private methods

    private boolean isIdCanonical(String registrationId){
        Matcher m = CANONICAL_ID_PATTERN.matcher(registrationId);
        // find succeeds only when the prefix sits at index 0, because of the ^ anchor.
        return m.find();
    }

    private void logNotificationCanonicalIdEvent(String reason, Context context){
        CanonicalIdEvent event = new CanonicalIdEvent();
        event.setCanonicalId(reason);
        AnalyticsLogger_.getInstance_(context).tagEvent(event);
    }

// --------------------------> Public methods

    @Override
    public String getRegistrationId(Context context){
        String reg = GCMRegistrar.getRegistrationId(context);
        if (isIdCanonical(reg)) {
            logNotificationCanonicalIdEvent(reg, context);
            //just parse the id so the app works as always, we log it for analytics
            reg = reg.replaceAll(CANONICAL_ID_PATTERN.pattern(), "");
        }
        return reg;
    }

    @Override
    public void register(Context context, LoginDataSource loginDataSource){

        try {
            // Throws UnsupportedOperationException on devices lacking GCM, which the catch below
            // turns into a log line.
            GCMRegistrar.checkDevice(context);

            String gcmRegistrationId = getRegistrationId(context);
            // An empty id means the device was never registered locally, so a fresh registration
            // is requested.
            if (gcmRegistrationId.length() == 0) {
                // The context itself must implement IApplicationGCM for this cast. The new id
                // arrives later through GCMIntentService.onRegistered.
                GCMRegistrar.register( context,
                                      ((IApplicationGCM) context).getGCMSenderId());
            } else if (!GCMRegistrar.isRegisteredOnServer( context)) {
                // A local id exists but the server flag is false, so the id is sent again.
                loginDataSource.registerDevice(gcmRegistrationId);
            }
        }
        catch(UnsupportedOperationException e){
            Logger.e(TAG, "Device doesn't support GCM");
        }

    }

    @Override
    public void setRegisteredOnServer(Context context, boolean b) {
        // This flag is what the isRegisteredOnServer check in register reads.
        GCMRegistrar.setRegisteredOnServer( context,  b);
    }
}
