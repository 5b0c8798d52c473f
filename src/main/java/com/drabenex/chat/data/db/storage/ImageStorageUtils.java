/*
 * Image helpers built on StorageUtils paths: Base64 conversion to and from JPEG bytes, timestamped
 * .jpg path building, MediaStore content-URI lookup or registration, and loading and caching of
 * bitmaps. Loading downsamples and applies EXIF rotation, and caching caps the stored size. The
 * path helpers call checkDir first, so the target directory exists before any write, or
 * CreateDirStorageException propagates. loadBitmap and storeInCache catch their own failures and
 * report them as a null bitmap or a (null, null) entry rather than throwing.
 */
package com.drabenex.chat.data.db.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.drabenex.chat.data.db.storage.exception.CreateDirStorageException;
import com.drabenex.chat.data.db.storage.exception.NoSpaceException;
import com.drabenex.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.AbstractMap;

public class ImageStorageUtils extends StorageUtils {
    public static final String TAG = ImageStorageUtils.class
            .getSimpleName();

    /**
     * Ampliacion: Encodea un bitmap en Base64 (srting) comprimido a JPEG con un 50 por ciento de calidad
     * @param bitmap permite codear un bitmap
     * @return bitmap encodeado en Base64 (srting) comprimido a JPEG con un 50 por ciento de calidad
     */
    public static String encodeBase64(Bitmap bitmap) {
        // A null bitmap gives null rather than an empty string.
        if (bitmap == null)
            return null;
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, blob);

        // Flag 0 is Base64.DEFAULT, and decodeBase64 passes the same flag to reverse it.
        return Base64.encodeToString(blob.toByteArray(),0);
    }

    /**
     * Conversion de un string en base64 a .jpg
     * @param uri permite generar un nombre (string) que identifica a la nueva imagen
     * @param base64Data permite la decodificacion del string en base64 a .jpg
     * @throws NoSpaceException
     */
    public static void decodeBase64(String uri, String base64Data) throws NoSpaceException {
        if (base64Data != null) {
            FileOutputStream binaryData = null;
            try {
                // The second argument opens the file in append mode, so the decoded bytes go after
                // any content already at that path.
                binaryData = new FileOutputStream(new File(uri), true);
                binaryData.write(Base64.decode(base64Data,0));
                binaryData.flush();
                binaryData.close();
            } catch (IOException e) {
                // Only I/O failures become NoSpaceException. Any other exception, such as one from
                // malformed Base64 input, is printed and swallowed, and the caller sees no error.
                throw new NoSpaceException(e.getMessage());
            } catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    public static String getFileName(Context context) throws CreateDirStorageException {
        String dirPath = getPlaychatDir(context);
        // Images go in a "<Prefix> Images" folder under the app media directory; for a package
        // whose last segment is "chat" that folder is "Chat Images".
        dirPath += getMediaFolderPrefix(context) + " Images" + File.separator;

        // checkDir creates the folder if it is missing and throws if it cannot, so a successful
        // call returns a new timestamped .jpg path.
        if (checkDir(dirPath))
            return dirPath + getTimeStamp() + ".jpg";

        return null;
    }

    public static String getCacheFileName(Context context) throws CreateDirStorageException {
        String dirPath = getPlaychatCacheDir(context);

        if (checkDir(dirPath))
            return dirPath + File.separator + getTimeStamp() + ".jpg";

        return null;
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        // A matching row means the file is already indexed, so its _ID is read and the cursor
        // closed before the URI is built.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), String.valueOf(id));
        } else {
            // With no MediaStore row, an existing file is registered by inserting its path in the
            // DATA column, and the insert's URI is returned; a missing file gives null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    public static Bitmap loadBitmap(String fileName, float maxWidth,
                                    float maxHeight) {
        Matrix matrix = null;

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // This first pass only reads the width and height, without allocating pixels.
        bmOptions.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(fileName, bmOptions);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        int scaleFactor = 1;

        // The sample size doubles while both scaled sides still exceed their limits. For 4000x3000
        // against 1000x1000 it goes 1 to 2 (2000x1500) to 4 (1000x750), then stops because 1000 is
        // not greater than 1000. If either side is already within its limit, it stays 1.
        while ((photoW / scaleFactor > maxWidth)
                && (photoH / scaleFactor > maxHeight)) {
            scaleFactor *= 2;
        }

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;

        try {
            // Only the three rotation orientations change the matrix, and any other value leaves
            // it as identity. If EXIF cannot be read, matrix stays null and the image is returned
            // as stored.
            ExifInterface exif = new ExifInterface(fileName);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 1);
            matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage(), e);
        }

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(fileName, bmOptions);
            if (bitmap != null && matrix != null) {
                // The decoded bitmap is copied through the matrix. Its size is the original bounds
                // divided by the sample size, 1000x750 in the example above, and the 90 and 270
                // cases swap width and height in the result.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, photoW / scaleFactor,
                        photoH / scaleFactor, matrix, true);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);

        }
        // Null when the file cannot be decoded.
        return bitmap;
    }

    public static AbstractMap.SimpleEntry<String, Bitmap> storeInCache(Bitmap imageBitmap, Context context, int quality, int resizeMaxW, int resizeMaxH) {
        // This (null, null) entry is what callers get when anything fails, including directory
        // creation or writing.
        AbstractMap.SimpleEntry<String, Bitmap> simpleEntry = new AbstractMap.SimpleEntry<String, Bitmap>(null, null);
        try {
            String imageName = getCacheFileName(context);
            // An image within both limits is written unscaled and returned as it is.
            if (imageBitmap.getWidth() <= resizeMaxW && imageBitmap.getHeight() <= resizeMaxH) {
                try (FileOutputStream out = new FileOutputStream(imageName)) {
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                }
                simpleEntry = new AbstractMap.SimpleEntry<String, Bitmap>(imageName, imageBitmap);
            } else {
                // The tighter ratio makes both sides fit while keeping the aspect ratio; 2000x1000
                // into 800x800 gives min(0.4, 0.8) = 0.4, so 800x400.
                float scale = Math.min((float) resizeMaxW / imageBitmap.getWidth(), (float) resizeMaxH / imageBitmap.getHeight());
                Bitmap scaled = Bitmap.createScaledBitmap(imageBitmap, (int) (imageBitmap.getWidth() * scale), (int) (imageBitmap.getHeight() * scale), true);
                try (FileOutputStream out = new FileOutputStream(imageName)) {
                    scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
                }
                simpleEntry = new AbstractMap.SimpleEntry<String, Bitmap>(imageName, scaled);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Store in cache", e);
            e.printStackTrace();
        }

        // The key is the cache file path and the value is the bitmap written to it.
        return simpleEntry;
    }
}
