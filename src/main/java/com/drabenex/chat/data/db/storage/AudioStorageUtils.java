/*
 * Builds the path for a new audio file: the getPlaychatDir folder, the media prefix plus " Audio",
 * then a timestamp and ".m4a". It returns null when checkDir returns false.
 */
package com.drabenex.chat.data.db.storage;

import android.content.Context;

import com.drabenex.chat.data.db.storage.exception.CreateDirStorageException;

import java.io.File;

public class AudioStorageUtils extends StorageUtils {

    public static String getFileName(Context context) throws CreateDirStorageException {
        String dirPath = getPlaychatDir(context);
        dirPath += getMediaFolderPrefix(context) + " Audio" + File.separator;

        if (checkDir(dirPath))
            return dirPath + getTimeStamp() + ".m4a";

        return null;
    }
}
