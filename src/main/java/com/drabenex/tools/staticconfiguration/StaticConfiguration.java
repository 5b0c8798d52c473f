/*
 * Holds process-wide settings in static fields: init stores the debug flag and passes it on to
 * Logger, and god mode counts as on whenever a non-null password has been set.
 */
package com.drabenex.tools.staticconfiguration;

import com.drabenex.utils.Logger;

public class StaticConfiguration {

    private static String godModePassword;
    private static boolean isDebug;

    public static String getGodModePassword() {
        return godModePassword;
    }

    public static void init(boolean isDebug) {
        StaticConfiguration.isDebug = isDebug;
        Logger.setDebug(isDebug);
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static boolean isGodModeOn() {
        // Passing null to setGodModePassword turns god mode off again.
        return godModePassword != null;
    }

    public static void setGodModePassword(String godModePassword) {
        StaticConfiguration.godModePassword = godModePassword;
    }

}
