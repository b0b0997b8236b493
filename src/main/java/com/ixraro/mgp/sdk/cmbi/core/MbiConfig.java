/*
 * Holds the values that MBI rows carry (cmbi id, app key, game and SDK version names), fixed at
 * construction, together with one DeviceInfo. PlatformGame builds it from common.properties and
 * hands it to MbiCenter.init.
 */
package com.ixraro.mgp.sdk.cmbi.core;

import android.content.Context;

/**
 * What the MBI report rows name the game by, and the device they come from.
 */
public class MbiConfig {

    private final String cmbiId;
    private final String appkey;
    private final String gameVersionName;
    private final String sdkVersionName;
    private final DeviceInfo deviceInfo;

    public MbiConfig(Context context, String cmbiId, String appkey, String gameVersionName, String sdkVersionName) {
        this.cmbiId = cmbiId;
        this.appkey = appkey;
        this.gameVersionName = gameVersionName;
        this.sdkVersionName = sdkVersionName;
        // Keeping the application context means no Activity is held through this object.
        this.deviceInfo = new DeviceInfo(context.getApplicationContext());
    }

    public String getCmbiId() {
        return cmbiId;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getGameVersionName() {
        return gameVersionName;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
