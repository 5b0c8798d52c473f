/*
 * Turns a push payload's "content" extra, a string like "a=1&b=2", into a broadcast restricted to
 * this app's package. Each pair is added as a string extra.
 */
package com.drabenex.gamescommon.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationMessengerHelper {
// --------------------------> Public methods
    public static void sendIntentMessage(Context context, Bundle extras) {
        // Bundles without a "content" key send nothing at all.
        if (extras.containsKey("content")) {

            // extra 'content' contains a string of key=value pairs separated by &
            String content = extras.getString("content");
            String[] keyValues = content.split("&");

            String className = "com.drabenex.DISPLAY_MESSAGE";
            Intent notifyIntent = new Intent(className);
            notifyIntent.setPackage(context.getPackageName());
            for (String keyValue : keyValues) {

                // Limit -1 keeps empty values, so "k=" gives key k with an empty value. For
                // "k=a=b" only index 1 is read, giving "a".
                String[] keyValue2 = keyValue.split("=", -1);
                // Pieces with no equals sign, such as an empty piece from "&&", are skipped.
                if (keyValue2.length < 2) {
                    continue;
                }
                String key = keyValue2[0];
                String value = keyValue2[1];

                notifyIntent.putExtra(key, value);
            }

            context.sendBroadcast(notifyIntent, null);
        }
    }
}
