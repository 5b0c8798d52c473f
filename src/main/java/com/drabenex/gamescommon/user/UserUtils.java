/*
 * Builds avatar image addresses: a Facebook Graph picture URL in fixed square sizes chosen from a
 * requested pixel size, and a jpg URL with a size suffix.
 */
package com.drabenex.gamescommon.user;

import java.util.Locale;

public class UserUtils {
	public static String getFacebookImageUrl(String facebookId, int size) {
            String imageUrl = "https://graph.facebook.com/" + facebookId + "/picture?width=%d&height=%d";
            int maxSize = 720;

            // The ratio to 120 picks the bucket: 200 gives 1.67 and so 120, 600 gives 5.0 and so
            // 500, and 900 gives 7.5, keeping 720.
            float fSize = size / 120f;

            if (fSize < 0.75f) {
               maxSize = 50;
            } else if (fSize < 1.9) {
               maxSize = 120;
            } else if (fSize < 4f) {
               maxSize = 250;
            } else if (fSize < 6f) {
               maxSize = 500;
            }

            return String.format(imageUrl, maxSize, maxSize);
       }

    public static String getFacebookImageUrlTest(String facebookId, int size) {
        String imageUrl = "https://graph.facebook.com/" + facebookId + "/picture?width=%d&height=%d";
        int maxSize = 720;

        // Simpler buckets: 800 keeps 720, 300 gives 250 and 100 gives 120.
        if ( size < 720 ) {
            if ( size >= 250 ) {
                maxSize = 250;
            } else {
                maxSize = 120;
            }
        }

        return String.format(Locale.US, imageUrl, maxSize, maxSize);
    }

	public static String getUserPictureUrl(String picture, int size) {
        String result = (picture.startsWith("http") ? "" : "http://") + picture;
        if (size > 200) {
            result += "_l";
        } else if (size > 160) {
            result += "_p";
        } else {
            result += "_t";
        }
        return result + ".jpg";
	}
}
