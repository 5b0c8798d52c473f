/*
 * Gates logging to Logger behind a global switch plus five per-category switches chosen by tag. A
 * tag is matched as a whole entry against fixed per-category lists: it is logged if any matching
 * category is on, dropped if every matching category is off, and logged whenever the global switch
 * is on if it matches no list. The static block turns the global switch and the Smack debug flag
 * off and turns every category on, so nothing is logged until setEnabled() is called.
 */
package com.drabenex.chat.log;

import com.drabenex.utils.Logger;

import org.jivesoftware.smack.SmackConfiguration;

public class CLogger {

    private static boolean bEnabled;
    private static boolean bConnectivity;
    private static boolean bDispatcher;
    private static boolean bConversation;
    private static boolean bCommon;
    private static boolean bExtension;

    static {
        bEnabled = false;
        bConnectivity = false;
        bDispatcher = false;
        bConversation = false;
        bCommon = false;
        bExtension = false;

        setDisabled();

        enableCategory("Connectivity");
        enableCategory("Conversation");
        enableCategory("Dispatcher");
        enableCategory("Common");
        enableCategory("Extension");

    }

    /**
     * Wrapping the tag in pipes makes indexOf match whole entries only: "XMPP" becomes "|XMPP|"
     * and is found in the connectivity list, while "XMP" becomes "|XMP|" and is not.
     */
    private static boolean isTagEnabled(String tag) {
        boolean result = true;

        String vTag = "|" + tag + "|";

        boolean validTagFound = false;

        if(validateConnectivity(vTag)) {
            validTagFound = true;
            if(bConnectivity) return result;
        }

        if(validateDispatcher(vTag)) {
            validTagFound = true;
            if(bDispatcher)  return result;
        }
        if(validateConversation(vTag)) {
            validTagFound = true;
            if(bConversation)  return result;
        }

        if(validateCommon(vTag)) {
            validTagFound = true;
            if(bCommon)  return result;
        }

        if(validateExtension(vTag)) {
            validTagFound = true;
            if(bExtension)  return result;
        }

        // Reached only when no enabled category matched: tags found in no list pass, tags found
        // only in disabled categories are dropped.
        return !validTagFound;
    }

    private static boolean validateConnectivity(String tag) {
        String logTags = "|CHAT|CHAT_ANALYTICS|XMPP_CONNECTION|XMPP|";

        return logTags.indexOf(tag) > -1;
    }

    private static boolean validateDispatcher(String tag) {
        String logTags = "|XMPP_DISPATCHER|MessagesDispatcher|XMPP_DISPATCHER_DB|";

        return logTags.indexOf(tag) > -1;
    }

    private static boolean validateConversation(String tag) {
        String logTags = "|XMPP_CONVERSATION_MANAGER|ConversationsManager|";

        return logTags.indexOf(tag) > -1;
    }

    private static boolean validateCommon(String tag) {
        String logTags = "|DATABASE|RECYCLER|";

        return logTags.indexOf(tag) > -1;
    }

    private static boolean validateExtension(String tag) {
        String logTags = "|ACK PACKET EXTENSION|ACK_DE_LECTURA|HasMorePacketExtension|";

        return logTags.indexOf(tag) > -1;
    }

    private static void setCategoryAs(String category, boolean enabledLog) {

        // Unknown category names fall through the switch and change nothing.
        switch (category) {
            case "Connectivity": bConnectivity = enabledLog;     break;
            case "Dispatcher":   bDispatcher = enabledLog;       break;
            case "Conversation": bConversation = enabledLog;     break;
            case "Common":       bCommon = enabledLog;           break;
            case "Extension":    bExtension = enabledLog;        break;
        }
    }

    public static void d(String tag, String msg) {

        // bEnabled is tested first, so the tag lookup is skipped entirely while logging is off.
        if(bEnabled && isTagEnabled(tag)) Logger.d(tag, msg);
    }

    public static void i(String tag, String msg) {

        if(bEnabled && isTagEnabled(tag)) Logger.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if(bEnabled && isTagEnabled(tag)) {
            Logger.e(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if(bEnabled && isTagEnabled(tag)) {
            Logger.d(tag, msg, t);
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if(bEnabled && isTagEnabled(tag)) {
            Logger.i(tag, msg, t);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if(bEnabled && isTagEnabled(tag)) {
            Logger.e(tag, msg, t);
        }
    }


    /**
     * Also turns off Smack's debug output; category switches keep their values.
     */
    public static void setDisabled() {
        SmackConfiguration.DEBUG_ENABLED = false;
        bEnabled = false;
    }

    public static void setEnabled() {
        SmackConfiguration.DEBUG_ENABLED = true;
        bEnabled = true;
    }

    public static void enableCategory(String category) {
        setCategoryAs(category, true);
    }

}
