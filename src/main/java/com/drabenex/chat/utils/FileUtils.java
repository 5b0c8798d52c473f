/*
 * Turns a shared uri into a local file path and guesses from a path's extension whether it is an
 * image. For content: uris, the provider is asked for a _data column; when it has none, the stream
 * is copied into the app cache so the caller still gets a real file.
 */
package com.drabenex.chat.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.drabenex.gamescommon.profile.image.ChangeImageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Paths of the files shared to the chat.
 */
public class FileUtils {

    /**
     * Path in the file system of a file: or content: uri, or null when it has none. A content: uri without
     * a _data column (a FileProvider's) is copied into the app's cache and the copy's path returned.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null)
            return null;

        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();

        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA,
                        OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // The provider returned no _data column, so the display name is used only to
                    // name the copy. A _data column that exists but holds null returns null.
                    if (cursor.getColumnIndex(MediaStore.MediaColumns.DATA) < 0)
                        return copyToCache(context, uri,
                                cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (IOException e) {
                // Only a failed copy is caught here; exceptions from the query or from
                // getColumnIndexOrThrow reach the caller.
                return null;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri, String name) throws IOException {
        // createTempFile puts random digits between prefix and suffix, so shares with equal
        // display names get separate files; getName keeps only the last segment, so the copy sits
        // directly in the cache directory.
        File file = File.createTempFile("share", "_" + new File(name).getName(), context.getCacheDir());
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            ChangeImageDialog.copyStream(in, out);
        } finally {
            in.close();
            out.close();
        }
        return file.getPath();
    }

    public static boolean isImage(String path) {
        if (path == null)
            return false;
        int dot = path.lastIndexOf('.');
        if (dot < 0)
            return false;
        // For example, "photos/IMG.JPG" gives "jpg"; Locale.US makes the lower-casing independent
        // of the device language.
        String extension = path.substring(dot + 1).toLowerCase(Locale.US);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // This fixed list is consulted only when the platform map has no type for the extension.
        if (mimeType == null)
            return extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png")
                    || extension.equals("gif") || extension.equals("bmp") || extension.equals("webp");
        return mimeType.startsWith("image/");
    }
}
