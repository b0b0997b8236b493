/*
 * Reads four application meta-data values into one process-wide instance. The getters give null
 * until init has run, and after that whatever init found.
 */
package com.zenlanor.cx.mtlbb;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * The Umeng keys and the media channel that the manifest's application meta-data gives.
 */
public class PlatformHelper {

    private static final PlatformHelper instance = new PlatformHelper();

    private String umengAppKey;
    private String umengChannel;
    private String umengMessageSecret;
    private String mediaChannel;

    public static PlatformHelper getInstance() {
        return instance;
    }

    /**
     * aapt stores a numeric meta-data value as a number, so each is read as an Object and turned
     * into text.
     */
    public void init(Activity activity) {
        try {
            // GET_META_DATA is required; without it metaData comes back null.
            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A key absent from the manifest becomes the text "null", not a null reference, and a
            // numeric value 12345 becomes "12345".
            umengAppKey = String.valueOf(metaData.get("UMENG_APPKEY"));
            umengChannel = String.valueOf(metaData.get("UMENG_CHANNEL"));
            umengMessageSecret = String.valueOf(metaData.get("UMENG_MESSAGE_SECRET"));
            mediaChannel = String.valueOf(metaData.get("MEDIA_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the fields keep their earlier values, which are null on first use.
            Log.e(SDKService.TAG, "no application meta-data", e);
        }
    }

    public String getUmengAppKey() {
        return umengAppKey;
    }

    public String getUmengChannel() {
        return umengChannel;
    }

    public String getUmengMessageSecret() {
        return umengMessageSecret;
    }

    public String getMediaChannel() {
        return mediaChannel;
    }
}
