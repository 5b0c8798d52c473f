/*
 * Shared storage helpers: a per-package folder on mounted external storage, with the app cache
 * directory as a fallback, a display prefix derived from the package name, and millisecond
 * timestamps for file names. Deleting a file also removes its MediaStore rows and triggers a media
 * rescan. checkDir is the one place that creates directories, and the path getters only build
 * strings.
 */
package com.drabenex.chat.data.db.storage;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.drabenex.chat.data.db.storage.exception.CreateDirStorageException;
import com.drabenex.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageUtils {
    /**
     * The top folder under the external storage root, holding one subfolder per package name.
     */
    private static final String DIR_ROOT = "drabenex" + File.separator;

    /**
     * Returns true or throws; a path that already exists is accepted without checking that it is a
     * directory.
     */
    protected static boolean checkDir(String path) throws CreateDirStorageException {
        // Create dir if it doesn't exist.
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                Logger.d("StorageUtils", "failed to create directory");
                throw new CreateDirStorageException(
                        "Failed to create directory");
            }
        }

        return true;
    }
    public static void deleteFile(final Context context, String filePath) {
        // Get image
        File file = new File(filePath);

        // A missing file is silently ignored.
        if (file.exists()) {
            if (file.delete()) {
                System.out.println("file Deleted :" + filePath);
                // MediaStore rows are removed only after the file itself is deleted.
                deleteFromDatabase(context, file);
                // Below API 19 the whole external storage is announced as remounted; from 19 on,
                // only the deleted path is rescanned.
                if (Build.VERSION.SDK_INT < 19) {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                } else {
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                            null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Logger.d("ExternalStorage", "Scanned " + path + ":");
                                }
                            });
                }
            } else {
                System.out.println("file not Deleted :" + filePath);
            }
        }
    }

    public static void deleteFromDatabase(Context context, File file) {
        Uri uri = MediaStore.Images.Media.getContentUri("external");
        // The path is passed as a LIKE pattern, so any % or _ in it acts as a wildcard.
        int count = context.getContentResolver().delete(uri, MediaStore.Images.Media.DATA + " LIKE ?",
                new String[]{file.getPath()});

        if (count > 0) {
        }

    }


    protected static String getMediaFolderPrefix(Context context) {
        String pkgName = context.getPackageName();
        // replace removes every occurrence, not just a trailing suffix.
        pkgName = pkgName.replace(".lite", "");
        pkgName = pkgName.replace(".pro", "");
        // For example, "com.sample.chat.lite" becomes "com.sample.chat" and then "Chat"; only the
        // first letter of the last segment is upper-cased.
        String[] parts = pkgName.split("\\.");
        return (parts[parts.length - 1].substring(0, 1).toUpperCase() + parts[parts.length - 1].substring(1));
    }

    protected static String getPlaychatCacheDir(Context context) throws CreateDirStorageException {
        String cacheDir = context.getCacheDir().getAbsolutePath();
        return cacheDir;
    }

    public static String getPlaychatDir(Context context) throws CreateDirStorageException {
        String sdCardPath = "";
        boolean foundPath = false;
        // determine whether external storage is present on device
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            // The result looks like <external root>/drabenex/<package name>/, with a trailing
            // separator.
            sdCardPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + DIR_ROOT
                    + context.getPackageName() + File.separator;

            foundPath = true;
        }

        if (!foundPath) {
            Logger.d("StorageUtils",
                    "External storage is not mounted READ/WRITE.");

            // The fallback also ends with a separator, so callers can append folder names
            // directly.
            sdCardPath = getPlaychatCacheDir(context) + File.separator;
        }

        return sdCardPath;
    }

    protected static String getTimeStamp() {
        // The fields run from year down to milliseconds, so names sort in the order they were
        // made.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
    }
}
