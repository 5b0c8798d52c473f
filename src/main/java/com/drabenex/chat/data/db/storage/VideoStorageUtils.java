/*
 * Builds the path for a new video file: the getPlaychatDir folder, the media prefix plus " Video",
 * then a timestamp and ".mp4". It returns null when checkDir returns false.
 */
package com.drabenex.chat.data.db.storage;

import android.content.Context;

import com.drabenex.chat.data.db.storage.exception.CreateDirStorageException;

import java.io.File;

public class VideoStorageUtils extends StorageUtils {

    public static String getFileName(Context context) throws CreateDirStorageException {
        String dirPath = getPlaychatDir(context);
        dirPath += getMediaFolderPrefix(context) + " Video" + File.separator;

        if (checkDir(dirPath))
            return dirPath + getTimeStamp() + ".mp4";

        return null;
    }
}
