/*
 * One instance per process. init stores the config and getDeviceId reads through it, so init must
 * come first.
 */
package com.ixraro.mgp.sdk.cmbi.interfaces;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;

/**
 * The MBI centre of the process, given its MbiConfig when the platform starts.
 */
public class MbiCenter {

    private static final MbiCenter instance = new MbiCenter();

    private MbiConfig mbiConfig;

    public static MbiCenter getInstance() {
        return instance;
    }

    public void init(MbiConfig mbiConfig) {
        this.mbiConfig = mbiConfig;
    }

    public String getDeviceId() {
        // PlatformGame calls init only when common.properties was read; without init this throws a
        // NullPointerException.
        return mbiConfig.getDeviceInfo().getDeviceId();
    }
}
