/*
 * Holds chat tuning values and the media auto-download switches in static fields that the whole
 * process shares. The fields start with built-in defaults, and load overlays them from the private
 * "CrackMeConfiguration" preferences. Each setter writes one switch with a synchronous commit and
 * then updates its field, so the getters return the latest value without another load.
 * shouldAutoDownload reads a message's attachment status and type and the kind of the active
 * network to pick which switch applies. shouldDownload only checks that the message is one of the
 * three media types.
 */
package com.drabenex.chat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabenex.chat.data.ChatMessage;
import com.drabenex.chat.data.ChatMessageType;

public class Configuration {

    /**
     * These defaults apply until load runs. load passes each current value as the fallback, so a
     * key missing from preferences leaves its field unchanged.
     */
    private static int mLocalPageSize = 25;
    private static int mPhotoMaxWidth = 800;
    private static int mPhotoMaxHeight = 600;
    private static long mWritingTimeOut = 3000;
    /**
     * Neither load nor any setter assigns these three video limits, so their getters always return
     * these initial values.
     */
    private static long mVideoExtraSizeLimit = 20000000;
    private static long mVideoExtraDurationLimit = 180;
    private static long mVideoExtraVideoQuality = 1;

    /**
     * All three Wi-Fi switches start on. The data set below starts video off, so by default a
     * video auto-downloads only on Wi-Fi.
     */
    private static boolean mAutodownloadWiFiImage = true;
    private static boolean mAutodownloadWiFiVideo = true;
    private static boolean mAutodownloadWiFiAudio = true;

    private static boolean mAutodownloadDataImage = true;
    private static boolean mAutodownloadDataVideo = false;
    private static boolean mAutodownloadDataAudio = true;

    public static int getLocalPageSize() {
        return mLocalPageSize;
    }

    public static int getPhotoMaxHeight() {
        return mPhotoMaxHeight;
    }

    public static int getPhotoMaxWidth() {
        return mPhotoMaxWidth;
    }

    public static long getVideoExtraDurationLimit() {
        return mVideoExtraDurationLimit;
    }

    public static long getVideoExtraSizeLimit() {
        return mVideoExtraSizeLimit;
    }

    public static long getVideoExtraVideoQuality() {
        return mVideoExtraVideoQuality;
    }

    public static long getWritingTimeOut() {
        return mWritingTimeOut;
    }

    public static boolean isEnabledAutodownloadDataAudio() {
        return mAutodownloadDataAudio;
    }

    public static boolean isEnabledAutodownloadDataImage() {
        return mAutodownloadDataImage;
    }

    public static boolean isEnabledAutodownloadDataVideo() {
        return mAutodownloadDataVideo;
    }

    public static boolean isEnabledAutodownloadWiFiAudio() {
        return mAutodownloadWiFiAudio;
    }

    public static boolean isEnabledAutodownloadWiFiImage() {
        return mAutodownloadWiFiImage;
    }

    public static boolean isEnabledAutodownloadWiFiVideo() {
        return mAutodownloadWiFiVideo;
    }

    /**
     * Re-reads every persisted value except the video limits, opening the same preference file by
     * name for each key. Page size, photo size and writing timeout have no setter in this class,
     * so they change only through this method. A repeated call re-applies the stored values.
     */
    public static void load(Context context) {
        mLocalPageSize = context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).getInt(
                "LocalPageSize", mLocalPageSize);

        mPhotoMaxWidth = context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).getInt(
                "PhotoMaxWidth", mPhotoMaxWidth);

        mPhotoMaxHeight = context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).getInt(
                "PhotoMaxHeight", mPhotoMaxHeight);

        mWritingTimeOut = context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).getLong(
                "WritingTimeOut", mWritingTimeOut);

        // The preference keys spell "Wifi" with a lowercase f. The Wi-Fi setters write the same
        // key strings, and load sees a setter's value only if the two strings stay identical.
        mAutodownloadWiFiImage = context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).getBoolean(
                "SettingsAutodownloadWifiImage", mAutodownloadWiFiImage);

        mAutodownloadWiFiVideo = context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).getBoolean(
                "SettingsAutodownloadWifiVideo", mAutodownloadWiFiVideo);

        mAutodownloadWiFiAudio = context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).getBoolean(
                "SettingsAutodownloadWifiAudio", mAutodownloadWiFiAudio);

        mAutodownloadDataImage = context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).getBoolean(
                "SettingsAutodownloadDataImage", mAutodownloadDataImage);

        mAutodownloadDataVideo = context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).getBoolean(
                "SettingsAutodownloadDataVideo", mAutodownloadDataVideo);

        mAutodownloadDataAudio = context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).getBoolean(
                "SettingsAutodownloadDataAudio", mAutodownloadDataAudio);
    }

    /**
     * commit writes synchronously before the field is assigned, so the stored value and the value
     * in memory agree once this returns. The boolean that commit returns is ignored.
     */
    public static void setAutodownloadDataAudio(Context context, boolean autodownloadDataAudio) {
        context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).edit().putBoolean(
                "SettingsAutodownloadDataAudio", autodownloadDataAudio).commit();
        mAutodownloadDataAudio = autodownloadDataAudio;
    }

    public static void setAutodownloadDataImage(Context context, boolean autodownloadDataImage) {
        context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).edit().putBoolean(
                "SettingsAutodownloadDataImage", autodownloadDataImage).commit();
        mAutodownloadDataImage = autodownloadDataImage;
    }

    public static void setAutodownloadDataVideo(Context context, boolean autodownloadDataVideo) {
        context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).edit().putBoolean(
                "SettingsAutodownloadDataVideo", autodownloadDataVideo).commit();
        mAutodownloadDataVideo = autodownloadDataVideo;
    }

    public static void setAutodownloadWiFiAudio(Context context, boolean autodownloadWiFiAudio) {
        context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).edit().putBoolean(
                "SettingsAutodownloadWifiAudio", autodownloadWiFiAudio).commit();
        mAutodownloadWiFiAudio = autodownloadWiFiAudio;
    }

    public static void setAutodownloadWiFiImage(Context context, boolean autodownloadWiFiImage) {
        context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).edit().putBoolean(
                "SettingsAutodownloadWifiImage", autodownloadWiFiImage).commit();
        mAutodownloadWiFiImage = autodownloadWiFiImage;
    }

    public static void setAutodownloadWiFiVideo(Context context, boolean autodownloadWiFiVideo) {
        context.getSharedPreferences("CrackMeConfiguration", Context.MODE_PRIVATE).edit().putBoolean(
                "SettingsAutodownloadWifiVideo", autodownloadWiFiVideo).commit();
        mAutodownloadWiFiVideo = autodownloadWiFiVideo;
    }

    /**
     * Returns true only when the attachment status is 6, a network is active, and the switch for
     * this type on this kind of network is on. Example with the defaults: an IMAGE on Wi-Fi gives
     * true, while a VIDEO on a non-Wi-Fi network gives false because mAutodownloadDataVideo starts
     * false.
     */
    public static boolean shouldAutoDownload(ChatMessage message, Context context) {
        // only attachments in status 6 are candidates for automatic download
        if (message.getAttachmentStatus() != 6)
            return false;
        // A missing connectivity service and a missing active network both mean no automatic
        // download.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null)
            return false;
        // Every network type other than TYPE_WIFI counts as data and uses the data switches.
        boolean isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        if (isWiFi) {
            // A type other than IMAGE, AUDIO or VIDEO matches no case here and falls through to
            // the data switch. It matches nothing there either, so the method ends at return
            // false.
            switch (message.getType()) {
                case IMAGE:
                    return Configuration.isEnabledAutodownloadWiFiImage();
                case AUDIO:
                    return Configuration.isEnabledAutodownloadWiFiAudio();
                case VIDEO:
                    return Configuration.isEnabledAutodownloadWiFiVideo();
            }
        }
        // or if the phone is using data
        switch (message.getType()) {
            case IMAGE:
                return Configuration.isEnabledAutodownloadDataImage();
            case AUDIO:
                return Configuration.isEnabledAutodownloadDataAudio();
            case VIDEO:
                return Configuration.isEnabledAutodownloadDataVideo();
        }
        return false;
    }

    /**
     * Returns false for a null message. Unlike shouldAutoDownload, it ignores attachment status,
     * network and the user's switches.
     */
    public static boolean shouldDownload(ChatMessage message) {
        if (message == null)
            return false;
        return (message.getType().equals(ChatMessageType.VIDEO) ||
                message.getType().equals(ChatMessageType.IMAGE) ||
                message.getType().equals(ChatMessageType.AUDIO));
    }

}
