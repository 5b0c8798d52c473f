package com.drabenex.chat.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Paths of the files shared to the chat.
 */
public class FileUtils {

    /**
     * Path in the file system of a file: or content: uri, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null)
            return null;

        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();

        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return null;
    }

    public static boolean isImage(String path) {
        if (path == null)
            return false;
        int dot = path.lastIndexOf('.');
        if (dot < 0)
            return false;
        String extension = path.substring(dot + 1).toLowerCase(Locale.US);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null)
            return extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")
                    || extension.equals("gif") || extension.equals("bmp") || extension.equals("webp");
        return mimeType.startsWith("image/");
    }
}
