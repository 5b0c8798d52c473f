package com.drabenex.chat.widget;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.drabenex.utils.Logger;

import java.io.File;

/**
 * Helper for media management. It performs media management operations such as a gallery decoration for newer media
 * files.
 */
public class MediaHelper {
    public static final String TAG = MediaHelper.class.getSimpleName();

    /**
     * Notifies new media file and its change in the gallery.
     *
     * @param context Context of the application
     * @param mediaFileName Path of the media file in the file system.
     */
    public static void informMediaChangesOnGallery(final Context context, final String mediaFileName) {
        // A null path does nothing.
        if (mediaFileName != null) {
            // The scan intent carries a FileProvider content URI. getUriForFile throws
            // IllegalArgumentException when the file is outside the paths configured for that
            // authority.
            context.sendBroadcast(buildMediaScanIntent(context, mediaFileName));
            // Below KitKat, external storage is also announced as mounted so the whole volume is
            // rescanned. From KitKat on, only this file is scanned. The null MIME types argument
            // lets the scanner infer the type from the file extension.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory())
                        )
                );
            } else {
                MediaScannerConnection.scanFile(context, new String[]{mediaFileName}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Logger.d(TAG, "Scanned with" + MediaScannerConnection.class.getSimpleName() + path + ":");
                            }
                        });

            }
        }
    }

    /**
     * The authority is the package name plus ".provider" and must match the FileProvider authority
     * declared for the app.
     */
    private static String makeAuthorityProvider(final Context context) {
        return context.getPackageName() + ".provider";
    }

    /**
     * Creates an intent for media event of the type {@link Intent#ACTION_MEDIA_SCANNER_SCAN_FILE}
     *
     * @param context Context of the application
     * @param mediaFileName Path of the media file to apply media indexation in the gallery.
     *
     * @return The intent created.
     */
    private static Intent buildMediaScanIntent(final Context context, final String mediaFileName) {
        return new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, makeContentURIFromFile(context, mediaFileName));
    }

    /**
      * Convert file path to content uri.
      *
      * @param context Context of the application
      * @param filePath Path file to get the URI from.
      *
      * @return The URI of the file.
     */
    public static Uri makeContentURIFromFile(final Context context, final String filePath) {
        return FileProvider.getUriForFile(context, makeAuthorityProvider(context), new File(filePath));
    }
}
