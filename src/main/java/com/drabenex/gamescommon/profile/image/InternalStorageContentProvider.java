/*
 * Exposes one writable JPEG file in the app's internal cache through a content URI, so another app
 * given the URI can write a photo into it. openFile ignores the URI and the mode it is passed. It
 * builds the file name from a "timestamp" string in ChangeImageDialog's shared preferences, so
 * that value must be stored before the file is opened, and then read back to find the same file.
 * Query, insert, delete and update do nothing and return null or 0.
 */
package com.drabenex.gamescommon.profile.image;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Sin almacenamiento externo, la camara escribe la foto a traves de este provider en el archivo temporal que
 * {@link ChangeImageDialog} crea en el cache interno.
 */
public class InternalStorageContentProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.drabenex.gamescommon.profile.image/");

    @Override
    public boolean onCreate() {
        // There is nothing to set up; returning true reports the provider as loaded.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // If no timestamp is stored, the empty default gives the file name "temp_photo_.jpg".
        String timestamp = getContext().getSharedPreferences(ChangeImageDialog.class.getName(), Context.MODE_PRIVATE)
                .getString("timestamp", "");
        File file = new File(getContext().getCacheDir(), "temp_photo_" + timestamp + ".jpg");
        // With MODE_CREATE the file is created if it does not exist yet. The requested mode is
        // ignored: the file always opens read-write.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
