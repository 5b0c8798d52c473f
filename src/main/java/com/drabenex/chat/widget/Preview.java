/*
 * Builds preview thumbnails for chat images and videos, caches them as files through
 * ImageStorageUtils, and remembers which cache file belongs to which source path. The map from
 * source path to cache path is static, so every instance shares it. It is loaded from
 * SharedPreferences once, on first construction, and rewritten as JSON on each notifying put.
 * Callers usually go through loadPreview or loadBase64. These fill a ChatMessage's thumbnail path
 * or Base64 thumbnail, generating the cached preview first when the map has no entry for the
 * message's local resource.
 */
package com.drabenex.chat.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageType;
import com.drabenex.chat.data.db.storage.ImageStorageUtils;
import com.drabenex.chat.data.db.storage.exception.CreateDirStorageException;
import com.drabenex.chat.data.db.storage.exception.NoSpaceException;
import com.drabenex.chat.log.CLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.channels.FileChannel;
import java.util.AbstractMap;
import java.util.HashMap;

public class Preview{

    /**
     * Keys are source media paths (or, from getPreviewPath, the cache path itself) and values are
     * cache file paths returned as the key of storeInCache. Only the three-argument put persists.
     * remove and putAll change memory alone until the next such put.
     */
    protected static NotifiedHashMap<String, String> mPreviews = null;
    /**
     * Preview bounds for a portrait source; landscape sources use the same pair with x and y
     * swapped.
     */
    private Point mPortraitPreviewSize;
    private Context mContext = null;


    public Preview(Context context){
        mContext = context;
        mPortraitPreviewSize = getPreviewSize(context);
        initPreviewMap(mContext);
    }

    /**
     * Copies the whole source file in one channel transfer, creating or overwriting the target,
     * and closes both streams even when the copy throws.
     */
    public static void copyFileFromTo(String source, String target) throws IOException {
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            File targetFile = new File(target);
            input = new FileInputStream(source);
            output = new FileOutputStream(targetFile);
            FileChannel inputChannel = input.getChannel();
            inputChannel.transferTo(0, inputChannel.size(), output.getChannel());
        }finally {
            if(input != null)
                input.close();
            if(output!=null)
                output.close();
        }
    }


    /**
     * Only the three-argument put writes the map to SharedPreferences through updatePreviewMap;
     * the inherited put, putAll and remove do not.
     */
    static class NotifiedHashMap<K,V> extends HashMap<K, V>{
        final Preview preview;

        NotifiedHashMap(Preview preview){
            super();
            this.preview = preview;
        }

        public V put(K key, V value, Context context) {
            V valuePut = super.put(key, value);
            preview.updatePreviewMap(context);
            return valuePut;
        }
    }


    /**
     * Carries the Preview whose Base64 thumbnail generation failed.
     */
    public static class Base64NotGeneratedException extends RuntimeException {
        final Preview preview;

        public Base64NotGeneratedException(Preview preview, String msg) {
            super(msg);
            this.preview = preview;
        }
    }

    /**
     * Carries the Preview whose preview loading failed.
     */
    public static class PreviewNotGeneratedException extends RuntimeException {
        final Preview preview;

        public PreviewNotGeneratedException(Preview preview, String msg) {
            super(msg);
            this.preview = preview;
        }
    }


    /**
     * With no map entry, it decodes the source within the preview bounds, caches it at quality
     * 100, records the cache path and returns the decoded bitmap, logging any failure and
     * returning null. With an entry and generateOnly false, it decodes the source path again. With
     * an entry and generateOnly true, it returns null.
     */
    private Bitmap getImagePreview(String bitmapPath, boolean generateOnly){
        int previewWidth, previewHeight;
        // For a 540x480 portrait size, a wider-than-tall source gets bounds 480x540.
        if(isLandscape(bitmapPath)){
            previewWidth = mPortraitPreviewSize.y;
            previewHeight = mPortraitPreviewSize.x;
        }else{
            previewWidth = mPortraitPreviewSize.x;
            previewHeight = mPortraitPreviewSize.y;
        }

        if(!mPreviews.containsKey(bitmapPath)){
            try{
                Bitmap loadedBitmap;
                loadedBitmap = ImageStorageUtils.loadBitmap(bitmapPath, previewWidth, previewHeight);
                AbstractMap.SimpleEntry<String,Bitmap> bitmapEntry = ImageStorageUtils.storeInCache(loadedBitmap,mContext,100, previewWidth, previewHeight);
                mPreviews.put(bitmapPath, bitmapEntry.getKey(), mContext);
                return loadedBitmap;
            }catch(Throwable t){
                CLogger.i("OOMTEST", "Ocurrió un :"+t.getCause());
            }
        }else if(!generateOnly){
            try {
                Bitmap bitmap = ImageStorageUtils.loadBitmap(bitmapPath,previewWidth,previewHeight);
                if(bitmap == null) {
                    mPreviews.remove(bitmapPath);
                    // The entry was just removed, so this call takes the generation branch instead
                    // of recursing again.
                    bitmap = getImagePreview(bitmapPath);
                }
                return bitmap;
            } catch (Throwable t) {
                CLogger.i("OOMTEST", "Ocurrió un :"+t.getCause());
                throw new PreviewNotGeneratedException(this, "Ocurrió un error al generar la preview");
            }
        }
        return null;
    }

    /**
     * Half the screen width by a quarter of its height, e.g. a 1080x1920 display gives 540x480.
     */
    private static Point getPreviewSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point((int)(metrics.widthPixels*0.5f),(int)(metrics.heightPixels*0.25f));
    }

    private Bitmap getVideoPreview(String path, boolean generateOnly){
        try {
            if (!mPreviews.containsKey(path) && path != null) {
                // Grab the frame from the middle of the video
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(new FileInputStream(path).getFD());
                long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                Bitmap image = retriever.getFrameAtTime(duration / 2, MediaMetadataRetriever.OPTION_CLOSEST);
                if (image == null) return null;
                Bitmap largestImage = image;
                int previewWidth = mPortraitPreviewSize.x;
                int previewHeight = mPortraitPreviewSize.y;
                // Orientation comes from the extracted frame's own dimensions, not from the file
                // bounds used for images.
                if (largestImage.getWidth() > largestImage.getHeight()) {
                    previewWidth = mPortraitPreviewSize.y;
                    previewHeight = mPortraitPreviewSize.x;
                }

                AbstractMap.SimpleEntry<String, Bitmap> bitmapEntry = ImageStorageUtils.storeInCache(image, mContext, 100, previewWidth, previewHeight);
                mPreviews.put(path, bitmapEntry.getKey(), mContext);
                // Returns the bitmap handed back by storeInCache, not the raw frame.
                return bitmapEntry.getValue();
            } else if (!generateOnly) {
                try {
                    Bitmap bitmap = ImageStorageUtils.loadBitmap(mPreviews.get(path),10000f,10000f);
                    if(bitmap == null) {
                        mPreviews.remove(path);
                        // After the removal this call regenerates from the video file, since the
                        // path is no longer in the map.
                        bitmap = getVideoPreview(path);
                    }
                    return bitmap;
                } catch (Throwable t) {
                    CLogger.i("OOMTEST", "Ocurrió un :"+t.getCause());
                    throw new PreviewNotGeneratedException(this, "Ocurrió un error al generar la preview");
                }
            }
        }catch (Exception e){
            CLogger.e("CHAT", "getVideoPreview " + path + " " + generateOnly, e);
        }
        return null;
    }

    /**
     * Init the hashmap with previews
     */
    private void initPreviewMap(Context context) {
        // Runs only while the shared map is unset, so later instances reuse the map, and its
        // owning Preview, from the first construction.
        if(mPreviews == null) {
            SharedPreferences settings = context.getSharedPreferences("IMAGE_STORAGE_UTILS_PREVIEWS", 0);
            String imagesJSON = settings.getString("IMAGE_STORAGE_UTILS_PREVIEWS", null);
            if (imagesJSON == null) {
                mPreviews = new NotifiedHashMap<String, String>(this);
            } else {
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                HashMap<String, String> defaultValue = (HashMap<String, String>) new Gson().fromJson(imagesJSON, type);
                mPreviews = new NotifiedHashMap<String, String>(this);
                // putAll does not notify, so loading the saved map does not write it back.
                mPreviews.putAll(defaultValue);
            }
        }
    }

    /**
     * Decodes bounds only, without pixels; square images count as portrait.
     */
    private boolean isLandscape(String imageFilePath){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try{
            BitmapFactory.decodeFile(imageFilePath, options);
        }catch(NullPointerException ex){
            ex.printStackTrace();
        }
        return options.outWidth > options.outHeight;
    }

    /**
     * Serializes the entire shared map, not just the changed entry, and commit writes
     * synchronously.
     */
    final void updatePreviewMap(Context mContext) {
        String imagesJSON = new Gson().toJson(mPreviews);
        SharedPreferences settings = mContext.getSharedPreferences("IMAGE_STORAGE_UTILS_PREVIEWS", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("IMAGE_STORAGE_UTILS_PREVIEWS", imagesJSON);
        editor.commit();
    }


    public Bitmap getImagePreview(String localPath) {
        return getImagePreview(localPath, false);
    }

    /**
     * Caches the bitmap at its own size and maps the cache path to itself, so removePreview with
     * that path deletes the file.
     */
    public String getPreviewPath(Bitmap thumb) {
        AbstractMap.SimpleEntry<String,Bitmap> bitmapEntry = ImageStorageUtils.storeInCache(thumb, mContext, 100,thumb.getWidth(), thumb.getHeight());
        synchronized (this) {
            mPreviews.put(bitmapEntry.getKey(), bitmapEntry.getKey(), mContext);
        }
        return bitmapEntry.getKey();
    }


    public Bitmap getVideoPreview(String localPath) {
        return getVideoPreview(localPath,false);
    }

    /**
     * Sets a Base64 thumbnail for video or image messages with a local resource; other messages
     * are left unchanged.
     */
    public void loadBase64(ChatMessage message) {
        if(message.getLocalResource() != null) {
            if (message.getType() == ChatMessageType.VIDEO) {
                Bitmap bitmap = getVideoPreview(message.getLocalResource());

                if (bitmap != null) {
                    AbstractMap.SimpleEntry<String, Bitmap> simpleEntry = null;
                    // Landscape video frames are cached with 256x128 bounds, others with 256x256,
                    // before encoding.
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        simpleEntry = ImageStorageUtils.storeInCache(bitmap, mContext, 100, 256, 128);
                    } else {
                        simpleEntry = ImageStorageUtils.storeInCache(bitmap, mContext, 100, 256, 256);
                    }

                    String data = ImageStorageUtils.encodeBase64(simpleEntry.getValue());

                    message.setThumbnailBase64(data);
                }

            } else if (message.getType() == ChatMessageType.IMAGE) {
                try {
                    Bitmap image;
                    // Landscape images are decoded with 256x256 bounds and portrait images with
                    // 256x128, the reverse pairing of the video branch.
                    if(isLandscape(message.getLocalResource())) {
                        image = ImageStorageUtils.loadBitmap(message.getLocalResource(), 256, 256);
                    }else{
                        image = ImageStorageUtils.loadBitmap(message.getLocalResource(), 256, 128);
                    }
                    String data = ImageStorageUtils.encodeBase64(image);

                    message.setThumbnailBase64(data);
                } catch (Throwable t) {
                    // Any decode or encode failure for images surfaces as this unchecked
                    // exception; video failures only leave the thumbnail unset.
                    throw new Base64NotGeneratedException(this, "Ocurrió un error al generar la preview");
                }

            }
        }
    }

    /**
     * Sets the thumbnail path from the map, generating it first if needed, or from a decoded
     * Base64 thumbnail when there is no local file. It then either refreshes or clears the Base64
     * thumbnail.
     */
    public void loadPreview(ChatMessage message, boolean loadBase64) throws CreateDirStorageException,NoSpaceException{
        if(message.getLocalResource()!= null) {
            // generateOnly is true, so the generator only caches and records the path; the bitmap
            // result is ignored.
            if (!mPreviews.containsKey(message.getLocalResource())) {
                switch (message.getType()) {
                    case IMAGE:
                        getImagePreview(message.getLocalResource(), true);
                        break;
                    case VIDEO:
                        getVideoPreview(message.getLocalResource(), true);
                        break;
                }
            }

            String thumbnailPath = mPreviews.get(message.getLocalResource());
            // Stays unset when generation failed or the type is neither IMAGE nor VIDEO.
            if (thumbnailPath != null) {
                message.setThumbnailPath(thumbnailPath);
            }
        }else{
            if(message.getThumbnailBase64() != null){
                // Each call writes the Base64 data into a fresh cache file name.
                String fileName =  ImageStorageUtils.getCacheFileName(mContext);
                ImageStorageUtils.decodeBase64(fileName,message.getThumbnailBase64());
                message.setThumbnailPath(fileName);
            }
        }

        if(loadBase64) {
            if (message.getLocalResource() != null) {
                Bitmap bitmap;
                if (message.getType() == ChatMessageType.VIDEO) {
                    bitmap = getVideoPreview(message.getLocalResource());
                    if (bitmap != null) {
                        AbstractMap.SimpleEntry<String, Bitmap> simpleEntry = null;
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            simpleEntry = ImageStorageUtils.storeInCache(bitmap, mContext, 100, 256, 128);
                        } else {
                            simpleEntry = ImageStorageUtils.storeInCache(bitmap, mContext, 100, 256, 256);
                        }
                        String data = ImageStorageUtils.encodeBase64(simpleEntry.getValue());
                        message.setThumbnailBase64(data);
                    }
                } else if (message.getType() == ChatMessageType.IMAGE) {
                    // Unlike loadBase64, image decode errors here are not wrapped and propagate to
                    // the caller.
                    Bitmap image;
                    if(isLandscape(message.getLocalResource())) {
                        image = ImageStorageUtils.loadBitmap(message.getLocalResource(), 256, 256);
                    }else{
                        image = ImageStorageUtils.loadBitmap(message.getLocalResource(), 256, 128);
                    }
                    String data = ImageStorageUtils.encodeBase64(image);

                    message.setThumbnailBase64(data);
                }
            }
        }else{
            // Dropping the Base64 thumbnail when it is not requested.
            message.setThumbnailBase64(null);
        }


    }


    /**
     * Deletes the cached file and drops the entry. The removal reaches SharedPreferences only with
     * the next notifying put.
     */
    public void removePreview(String bitmapPath){
        if(mPreviews.containsKey(bitmapPath)){
            ImageStorageUtils.deleteFile(mContext,mPreviews.get(bitmapPath));
            mPreviews.remove(bitmapPath);
        }
    }
}
